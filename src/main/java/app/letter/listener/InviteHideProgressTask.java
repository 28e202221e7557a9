/*
 * Runnable that sets the invite screen's image list root to GONE when run, which hides it and
 * frees its layout space.
 */
package app.letter.listener;

import android.view.View;
import com.app.letter.view.activity.GroupInviteActivity;

public class InviteHideProgressTask implements Runnable {
   public final GroupInviteActivity inviteActivity;
   public InviteHideProgressTask(GroupInviteActivity activity) {
      this.inviteActivity = activity;
   }
   @Override
   public void run() {
      this.inviteActivity.imgListRoot.setVisibility(View.GONE);
   }
}
