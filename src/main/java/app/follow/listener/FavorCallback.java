package app.follow.listener;

import com.app.user.FavorActivity;
import com.app.user.fra.FollowFra;

/**
 * Holds the fragment only and adds no behaviour of its own.
 */
public class FavorCallback implements FavorActivity.FavorListener {

    public final FollowFra fragment;

    public FavorCallback(FollowFra fragment) {
        this.fragment = fragment;
    }
}
