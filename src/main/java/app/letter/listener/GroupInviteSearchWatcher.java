/*
 * Updates the invite search results after each edit. Empty text clears the results; otherwise
 * members matching the text from the first fragment replace the adapter's contents.
 */
package app.letter.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.letter.data.UserInfo;
import com.app.letter.view.activity.GroupInviteActivity;
import com.app.letter.view.fragment.InviteMemberFragment;

import java.util.List;

public class GroupInviteSearchWatcher implements TextWatcher {
    public final GroupInviteActivity activity;

    public GroupInviteSearchWatcher(GroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            activity.userAdapter.clear();
            return;
        }
        // Assumes the first fragment is an InviteMemberFragment; any other type there throws
        // ClassCastException.
        InviteMemberFragment fragment = (InviteMemberFragment) activity.fragments.get(0);
        List<UserInfo> searchUsers = fragment.searchMembers(editable.toString());
        // Cleared before adding so the results of an earlier query never mix with these.
        activity.userAdapter.clear();
        activity.userAdapter.addUsers(searchUsers);
    }
}
