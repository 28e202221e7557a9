/*
 * Updates one head icon's admin flag from a friend lookup result. Only an AnchorFriend with
 * non-null accountInfo is used: ship equal to 1 sets admin, any other value clears it, and then
 * that row is redrawn.
 */
package app.live.audiencelist.callback;

import app.dialog.support.FriendNotifier;

import com.app.user.account.AnchorFriend;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.recycler.HeadIcon;

public class FriendStatusCallback implements FriendNotifier.FriendCallback {
    public final HeadIcon icon;
    public final HeadIconAdapter adapter;

    public FriendStatusCallback(HeadIconAdapter adapter, HeadIcon icon) {
        this.adapter = adapter;
        this.icon = icon;
    }

    @Override
    public void onSuccess(Object callbackData) {
        boolean changed;
        if ((callbackData instanceof AnchorFriend) && ((AnchorFriend) callbackData).accountInfo != null) {
            if (((AnchorFriend) callbackData).ship == 1) {
                changed = true;
            } else {
                changed = false;
            }

            // indexOf matches by equals. A result of -1, when the icon is no longer in the list,
            // skips the update.
            int index = this.adapter.items.indexOf(this.icon);
            if (index >= 0) {
                this.adapter.items.get(index).setAdmin(changed);
                this.adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
