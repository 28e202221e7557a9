package core.app.ui.callback;

import app.dialog.support.FriendNotifier;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.user.account.AnchorFriend;

/**
 * Receives the broadcaster's relationship fetched when a room is entered and keeps the
 * broadcaster's account info on the player fragment. A failed fetch changes nothing.
 */
public class FollowStateCallback implements FriendNotifier.FriendCallback {
    public final LiveVideoPlayerFragment fragment;

    public FollowStateCallback(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof AnchorFriend && ((AnchorFriend) data).accountInfo != null) {
            fragment.accountInfo = ((AnchorFriend) data).accountInfo;
        }
    }

    @Override
    public void onFailure() {
    }
}
