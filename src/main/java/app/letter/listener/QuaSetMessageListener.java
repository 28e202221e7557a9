/*
 * Hands a network result to GroupQuaSetActivity's handler as message what 1. The code goes in arg1
 * and the payload in obj, so it is processed on the handler's looper.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupQuaSetActivity;

public class QuaSetMessageListener implements ResultCallback {
   public final GroupQuaSetActivity quaSetActivity;
   public QuaSetMessageListener(GroupQuaSetActivity activity) {
      this.quaSetActivity = activity;
   }
   @Override
   public void onResult(int i, Object object) {
      Message message = Message.obtain();
      message.obj = object;
      message.arg1 = i;
      message.what = 1;
      this.quaSetActivity.handler.sendMessage(message);
   }
}
