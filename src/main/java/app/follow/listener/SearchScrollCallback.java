package app.follow.listener;

import com.app.user.fra.FollowFra;
import com.app.view.SearchLinearLayout;

/**
 * Hides the follow page's search keyboard when the finger lifts or moves up and down over the
 * search layout; swipes and presses do nothing.
 */
public class SearchScrollCallback implements SearchLinearLayout.OnScrollSearchListener {
    public final FollowFra fragment;

    public SearchScrollCallback(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onVerticalMove() {
        fragment.hideKeyboard();
    }

    @Override
    public void onActionDown() {
    }

    @Override
    public void onActionUp() {
        fragment.hideKeyboard();
    }
}
