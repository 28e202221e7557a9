/*
 * Sends the current input when the keyboard's send action fires, passing a null string to
 * sendTextFromView.
 */
package app.letter.chat.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.letter.view.chat.LetterChatInputView;

/**
 * 消息单聊界面底部输入框 EditorAction监听，IME_ACTION_SEND 时发送
 */
public class LetterChatSendActionListener implements TextView.OnEditorActionListener {

  public final LetterChatInputView inputView;

  public LetterChatSendActionListener(LetterChatInputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Returning true consumes the send action. Any other action returns false, so the editor's
    // default handling runs.
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      LetterChatInputView.sendTextFromView(inputView, (String) null);
      return true;
    } else {
      return false;
    }
  }
}
