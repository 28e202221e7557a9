/*
 * Scrolls the contact list to the section for the letter picked on the index bar. It acts only
 * when the bar asks for a scroll.
 */
package app.letter.listener;

import com.app.letter.view.activity.MsgContactActivity;
import com.app.letter.view.ui.IndexBar;

public class ContactIndexBarListener implements IndexBar.OnIndexChangedListener {
   public final MsgContactActivity contactActivity;
   public ContactIndexBarListener(MsgContactActivity activity) {
      this.contactActivity = activity;
   }
   @Override
   public void onIndexChanged(String letter, boolean shouldScroll) {
      if (shouldScroll) {
         int position = this.contactActivity.contactAdapter.positionOf(letter);
         // positionOf gives -1 when no contact sits under that letter, and the list then scrolls
         // back to the top instead.
         if (position != -1) {
            MsgContactActivity.scrollToPosition(this.contactActivity, position);
         } else {
            MsgContactActivity.scrollToPosition(this.contactActivity, 0);
         }
      }
   }
}
