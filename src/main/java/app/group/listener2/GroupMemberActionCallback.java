/*
 * Handles the reply to a member action in the member list. The decision comes only from data,
 * which must be a non-null Integer: the unboxing throws on null and the cast throws on any other
 * type. resultCode is not read. A payload of 1 makes the member an admin. Otherwise the member's
 * role decides whether a confirm dialog is shown first or the member is removed at once. Each
 * branch sends its own report code.
 */
package app.group.listener2;

import app.alertdialog.AlertDialog2;
import app.net.callback.ResultCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.GroupMemberListAdapter;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;

public class GroupMemberActionCallback implements ResultCallback {

    public final GroupMemberListAdapter adapter;
    public final UserInfo info;

    public GroupMemberActionCallback(GroupMemberListAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onResult(int resultCode, final Object data) {
        // For example, data 1 gives true and takes the admin path, while data 0 or 2 takes the
        // else branch.
        boolean result = (Integer) data == 1;
        if (result) {
            this.adapter.setAdmin(info);
            NotiShowConfig.reportFamMember(adapter.groupDetail.getUserInfo().userId, info.userId, adapter.groupDetail.getMyRole(), 1, 2);
        } else {
            // A member with role 1 is only removed after the user confirms. The positive button is
            // wired to GroupMemberDeleteListener, and the report uses code 6.
            if (info.role == 1) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(adapter.context);
                builder.setMessage(R.string.group_delete_member);
                builder.setNegativeButton(R.string.cancel, new GroupMemberCancelListener(adapter));
                builder.setPositiveButton(R.string.ok, new GroupMemberDeleteListener(adapter, info));
                builder.show2(true);
                NotiShowConfig.reportFamMember(adapter.groupDetail.getUserInfo().userId, info.userId, adapter.groupDetail.getMyRole(), 6, 2);
            } else {
                // Any other role is removed straight away, after a report with code 2.
                NotiShowConfig.reportFamMember(adapter.groupDetail.getUserInfo().userId, info.userId, adapter.groupDetail.getMyRole(), 2, 2);
                adapter.removeMember(info);
            }
        }

    }
}
