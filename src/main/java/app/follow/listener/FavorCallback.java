package app.follow.listener;

import com.app.user.FavorActivity;
import com.app.user.fra.FollowFra;

/**
 * Hands tab-bar taps of the favour screen to the follow list fragment.
 */
public class FavorCallback implements FavorActivity.FavorListener {

    public final FollowFra fragment;

    public FavorCallback(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabClick() {
        fragment.onTabClick();
    }
}
