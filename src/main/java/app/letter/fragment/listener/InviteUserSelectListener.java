package app.letter.fragment.listener;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.InviteUserListAdapter;
import com.app.letter.view.fragment.InviteMemberFragment;

/**
 * Passes a user picked in the invite list to the invite activity, which toggles that user's
 * selection.
 */
public class InviteUserSelectListener implements InviteUserListAdapter.UserSelectListener {

    public final InviteMemberFragment fragment;

    public InviteUserSelectListener(InviteMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserSelected(UserInfo user) {
        // Toggling means that a second pick of the same user reverses the first.
        fragment.inviteActivity.toggleUser(user);
    }
}
