/*
 * Sends a network result to GroupApplyActivity's handler as message what 2. The code travels in
 * arg1 and the payload in obj, so the screen handles it on the handler's looper.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupApplyActivity;

public class GroupApplyListenerTwo implements ResultCallback {
   public final GroupApplyActivity applyActivity;
   public GroupApplyListenerTwo(GroupApplyActivity activity) {
      this.applyActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      Message message = Message.obtain();
      message.obj = object;
      message.what = 2;
      message.arg1 = i;
      this.applyActivity.handler.sendMessage(message);
   }
}
