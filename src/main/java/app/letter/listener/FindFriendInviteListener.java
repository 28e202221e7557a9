/*
 * Relays each user reported by the invite list adapter to the find-friend screen's toggleSelect.
 * The listener itself keeps no state beyond the screen reference.
 */
package app.letter.listener;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupFindFriendActivity;
import com.app.letter.view.adapter.InviteUserListAdapter;

public class FindFriendInviteListener implements InviteUserListAdapter.UserSelectListener {
   public final GroupFindFriendActivity findFriendActivity;
   public FindFriendInviteListener(GroupFindFriendActivity activity) {
      this.findFriendActivity = activity;
   }
   @Override
   public void onUserSelected(UserInfo userInfo) {
      this.findFriendActivity.toggleSelect(userInfo);
   }
}
