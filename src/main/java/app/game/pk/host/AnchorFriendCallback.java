/*
 * Sets the PK view's invite button from a friend lookup: an AnchorFriend with account info hides
 * it when ship is 1, otherwise shows it.
 */
package app.game.pk.host;

import android.view.View;

import app.dialog.support.FriendNotifier;

import com.app.user.account.AnchorFriend;

public class AnchorFriendCallback implements FriendNotifier.FriendCallback {
    public final PkGameView host;

    public AnchorFriendCallback(PkGameView view) {
        host = view;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null && data instanceof AnchorFriend) {
            AnchorFriend friend = (AnchorFriend) data;
            if (friend.accountInfo != null) {
                boolean isShip = friend.ship == 1;
                host.inviteButton.setVisibility(isShip ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * A failed lookup leaves the button unchanged.
     */
    @Override
    public void onFailure() {
    }
}
