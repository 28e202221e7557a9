/*
 * Holds the invite screen as the image list adapter's selection listener, with no behavior of its
 * own.
 */
package app.letter.listener;

import com.app.letter.view.activity.GroupInviteActivity;

public class GroupInviteImgListener implements GroupInviteActivity.InviteImgListAdapter.SelectionListener {
   public final GroupInviteActivity inviteActivity;
   public GroupInviteImgListener(GroupInviteActivity activity) {
      this.inviteActivity = activity;
   }
}
