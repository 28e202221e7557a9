/*
 * On a dialog click, asks the follow adapter to change the follow state of the stored item, then
 * clears the adapter's unfollow dialog reference.
 */
package app.user.dialog;

import android.content.DialogInterface;

import com.app.user.adapter.FollowAdapter;

public class FollowConfirmListener implements DialogInterface.OnClickListener {
    public final FollowAdapter adapter;
    public final FollowItem item;

    public FollowConfirmListener(FollowAdapter adapter, FollowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FollowAdapter.requestFollowChangeFor(adapter, item);
        adapter.unfollowDialog = null;
    }
}
