/*
 * Stateless dialog button listener whose click runs nothing, so choosing it has only the effect
 * the dialog itself applies.
 */
package app.group.listener2;

import android.content.DialogInterface;

import com.app.letter.view.adapter.GroupInfoAdapter;

public class GroupInfoSkipListener implements DialogInterface.OnClickListener {
    public GroupInfoSkipListener(final GroupInfoAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        //do nothing
    }
}
