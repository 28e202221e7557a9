/*
 * Hides the soft keyboard on every touch of the start-chat view it is attached to. It returns
 * false, so the touch still reaches the view.
 */
package app.letter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.activity.StartChatActivity;

public class ChatTouchHideListener implements View.OnTouchListener {
   public final StartChatActivity chatActivity;
   public ChatTouchHideListener(StartChatActivity activity) {
      this.chatActivity = activity;
   }
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.chatActivity.hideSoftInput();
      return false;
   }
}
