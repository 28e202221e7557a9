/*
 * Passes a network result to the find-friend screen's handler as message what 11. The result code
 * goes in arg1 and the payload in obj, and the handler processes it on its looper.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupFindFriendActivity;

public class FindFriendElevenListener implements ResultCallback {
   public final GroupFindFriendActivity findFriendActivity;
   public FindFriendElevenListener(GroupFindFriendActivity activity) {
      this.findFriendActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      Message message = Message.obtain();
      message.obj = object;
      message.what = 11;
      message.arg1 = i;
      this.findFriendActivity.handler.sendMessage(message);
   }
}
