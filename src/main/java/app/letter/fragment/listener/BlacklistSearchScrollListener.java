package app.letter.fragment.listener;

import com.app.letter.view.fragment.BlacklistFragment;
import com.app.view.SearchLinearLayout;

/**
 * Hides the keyboard of the blacklist's search box when the finger lifts or moves up and down
 * over the page; swipes and presses do nothing.
 */
public class BlacklistSearchScrollListener implements SearchLinearLayout.OnScrollSearchListener {
    public final BlacklistFragment fragment;

    public BlacklistSearchScrollListener(BlacklistFragment fragment) {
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
