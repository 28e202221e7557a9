/*
 * Positive button of the member-removal confirm dialog. It keeps the adapter and member it was
 * built with, and removes that member from the adapter's list when clicked.
 */
package app.group.listener2;

import android.content.DialogInterface;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.GroupMemberListAdapter;

public class GroupMemberDeleteListener implements DialogInterface.OnClickListener {
    public final GroupMemberListAdapter adapter;
    public final UserInfo info;

    public GroupMemberDeleteListener(GroupMemberListAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This is the deferred half of the role-1 path in GroupMemberActionCallback.
        adapter.removeMember(info);
    }
}
