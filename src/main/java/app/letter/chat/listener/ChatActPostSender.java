/*
 * Relays a network result to the chat activity's handler as message 103, with the code in arg1 and
 * the payload in obj, but first posts a runnable so the message is built on the handler's thread.
 */
package app.letter.chat.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.chat.LetterChatAct;

public class ChatActPostSender implements ResultCallback {

  public final LetterChatAct chatAct;

  public ChatActPostSender(LetterChatAct act) {
    this.chatAct = act;
  }

  @Override public void onResult(final int result, final Object extra) {
    chatAct.messageHandler.post(new Runnable() {
      @Override public void run() {
        Message msg = chatAct.messageHandler.obtainMessage(103);
        msg.obj = extra;
        msg.arg1 = result;
        chatAct.messageHandler.sendMessage(msg);
      }
    });
  }
}
