/*
 * Relays a network result to the chat activity's handler as message 106, putting the result code
 * in arg1 and the payload in obj for the handler to read.
 */
package app.letter.chat.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.chat.LetterChatAct;

public class ChatActStatusSender implements ResultCallback {

  public final LetterChatAct chatAct;

  public ChatActStatusSender(LetterChatAct act) {
    this.chatAct = act;
  }

  @Override public void onResult(int rc, Object data) {
    Message message = chatAct.messageHandler.obtainMessage(106);
    message.obj = data;
    message.arg1 = rc;
    chatAct.messageHandler.sendMessage(message);
  }
}
