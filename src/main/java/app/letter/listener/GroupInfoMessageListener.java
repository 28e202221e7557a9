/*
 * Posts a network result to GroupInfoActivity's messageHandler as message what 1. The result code
 * is in arg1 and the payload in obj, for handling on that handler's looper.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupInfoActivity;

public class GroupInfoMessageListener implements ResultCallback {
   public final GroupInfoActivity infoActivity;
   public GroupInfoMessageListener(GroupInfoActivity activity) {
      this.infoActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      Message message = Message.obtain();
      message.obj = object;
      message.what = 1;
      message.arg1 = i;
      this.infoActivity.messageHandler.sendMessage(message);
   }
}
