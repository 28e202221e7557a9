/*
 * Receives the result of an anchor friendship lookup and shows or hides the follow button on the
 * given UnionGiftTopView to match it.
 */
package app.live.gift.union;

import android.view.View;

import app.dialog.support.FriendNotifier;

import com.app.user.account.AnchorFriend;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;

public class AnchorFriendListener implements FriendNotifier.FriendCallback {

    public final UnionGiftTopView topView;

    public AnchorFriendListener(UnionGiftTopView topView) {
        this.topView = topView;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null && result instanceof AnchorFriend) {
            AnchorFriend anchorFriend = (AnchorFriend) result;
            if (anchorFriend.accountInfo != null) {
                // Only a ship value of 1 hides the follow button; any other value shows it. A
                // result without accountInfo, or one that is not an AnchorFriend, leaves the
                // button as it was.
                boolean isFriend = (anchorFriend.ship == 1);
                if (isFriend) {
                    topView.followButton.setVisibility(View.GONE);
                } else {
                    topView.followButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * A failed lookup changes nothing, so the button keeps its current visibility.
     */
    @Override
    public void onFailure() {

    }
}
