/*
 * Stateless dialog button listener whose click runs nothing, so choosing it has only the effect
 * the dialog itself applies.
 */
package app.group.listener2;

import android.content.DialogInterface;

import com.app.letter.view.adapter.GroupMemberListAdapter;

public class GroupMemberCancelListener implements DialogInterface.OnClickListener {
    public GroupMemberCancelListener(GroupMemberListAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //do nothing
    }
}
