/*
 * Forwards a network result to the chat activity's message handler as message 103, with the result
 * code in arg1 and the payload in obj.
 */
package app.letter.chat.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.chat.LetterChatAct;

public class ChatActDirectSender implements ResultCallback {

  public final LetterChatAct chatAct;

  public ChatActDirectSender(LetterChatAct act) {
    this.chatAct = act;
  }

  @Override public void onResult(int rc, Object data) {
    Message message = chatAct.messageHandler.obtainMessage(103);
    message.obj = data;
    message.arg1 = rc;
    chatAct.messageHandler.sendMessage(message);
  }
}
