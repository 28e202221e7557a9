/*
 * Forwards a network result to GroupTagAct's handler as message 202, with the code in arg1 and the
 * payload in obj. If the screen is already destroyed, the result is dropped.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupTagAct;

public class TagListenerOne implements ResultCallback {
   public final GroupTagAct tagActivity;
   public TagListenerOne(GroupTagAct activity) {
      this.tagActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      if (this.tagActivity.isActivityDestroyed()) {
         return;
      }
      Message message = this.tagActivity.handler.obtainMessage(202);
      message.arg1 = i;
      message.obj = object;
      this.tagActivity.handler.sendMessage(message);
   }
}
