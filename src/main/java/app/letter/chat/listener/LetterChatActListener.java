/*
 * Implements LetterChatPresenter.AuxListener and holds the chat activity, but declares no methods
 * of its own.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

/**
 * 私聊界面 AuxListener
 */
public class LetterChatActListener implements LetterChatPresenter.AuxListener {

  public final LetterChatAct act;

  public LetterChatActListener(LetterChatAct act) {
    this.act = act;
  }

}
