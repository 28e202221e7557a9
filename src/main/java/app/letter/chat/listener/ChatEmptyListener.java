/*
 * Keeps the chat activity as the presenter's SysMsgListener; no callback methods are overridden
 * here.
 */
package app.letter.chat.listener;

import com.app.letter.view.chat.LetterChatAct;

public class ChatEmptyListener implements LetterChatPresenter.SysMsgListener {
    public final LetterChatAct activity;
    public ChatEmptyListener(LetterChatAct activity) {
        this.activity = activity;
    }
}
