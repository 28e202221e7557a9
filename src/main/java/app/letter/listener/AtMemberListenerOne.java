/*
 * Forwards a network result to the at-member screen's handler as a message with what 2, the result
 * code in arg1 and the payload in obj. The screen then handles it on that handler's looper.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupAtMemberActivity;

public class AtMemberListenerOne implements ResultCallback {
   public final GroupAtMemberActivity atMemberActivity;
   public AtMemberListenerOne(GroupAtMemberActivity activity) {
      this.atMemberActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      Message message = Message.obtain();
      message.what = 2;
      message.obj = object;
      message.arg1 = i;
      this.atMemberActivity.handler.sendMessage(message);
   }
}
