/*
 * Hides the soft keyboard on any touch of its view in the start-chat screen. Returning false lets
 * the view still process that touch.
 */
package app.letter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.activity.StartChatActivity;

public class ChatTouchListener implements View.OnTouchListener {
   public final StartChatActivity chatActivity;
   public ChatTouchListener(StartChatActivity activity) {
      this.chatActivity = activity;
   }
   @Override
   public boolean onTouch(View view, MotionEvent event) {
      this.chatActivity.hideSoftInput();
      return false;
   }
}
