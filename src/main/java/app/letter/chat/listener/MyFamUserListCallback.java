/*
 * Hands loaded users to MyFamAct by posting message 104, with the list as obj, to the activity's
 * messageHandler. The list is then handled on that handler's thread rather than the caller's.
 */
package app.letter.chat.listener;

import android.os.Message;

import app.letter.dataoper.MessageCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.chat.MyFamAct;

import java.util.ArrayList;

public class MyFamUserListCallback extends MessageCallback {
  public final MyFamAct act;

  public MyFamUserListCallback(MyFamAct act) {
    this.act = act;
  }

  @Override
  public void onUsersLoaded(ArrayList<UserInfo> users) {
    Message message;
    (message = this.act.messageHandler.obtainMessage()).what = 104;
    message.obj = users;
    this.act.messageHandler.sendMessage(message);
  }

}
