/*
 * Clears the start-chat search whenever a delete key event arrives on the watched view. It returns
 * false, so the view still handles that key normally.
 */
package app.letter.listener;

import android.view.KeyEvent;
import android.view.View;

import com.app.letter.view.activity.StartChatActivity;

public class ChatKeyListener implements View.OnKeyListener {
   public final StartChatActivity chatActivity;
   public ChatKeyListener(StartChatActivity activity) {
      this.chatActivity = activity;
   }
   @Override
   public boolean onKey(View view, int i, KeyEvent event) {
      // 67 == KeyEvent.KEYCODE_DEL
      if (i == 67) {
         StartChatActivity.clearSearch(this.chatActivity);
      }
      return false;
   }
}
