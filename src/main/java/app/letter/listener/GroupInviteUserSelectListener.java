/*
 * Passes each user picked in the invite list adapter straight to the activity's toggleUser, with
 * no filtering or checks of its own.
 */
package app.letter.listener;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.adapter.InviteUserListAdapter;

public class GroupInviteUserSelectListener implements InviteUserListAdapter.UserSelectListener {
    public final GroupInviteActivity activity;

    public GroupInviteUserSelectListener(GroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserSelected(UserInfo user) {
        activity.toggleUser(user);
    }
}
