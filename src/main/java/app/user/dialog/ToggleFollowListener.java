/*
 * On a dialog click, clears the adapter's unfollow dialog reference and flips the item's selected
 * flag in place; this class sends no request.
 */
package app.user.dialog;

import android.content.DialogInterface;

import com.app.user.adapter.FollowAdapter;

public class ToggleFollowListener implements DialogInterface.OnClickListener {
    public final FollowAdapter adapter;
    public final FollowItem item;

    public ToggleFollowListener(FollowAdapter adapter, FollowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.unfollowDialog = null;
        item.selected = !item.selected;
    }
}
