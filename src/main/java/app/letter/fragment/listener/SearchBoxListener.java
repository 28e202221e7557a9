package app.letter.fragment.listener;

import com.app.letter.view.fragment.BannedListFragment;
import com.app.view.SearchLinearLayout;

/**
 * Hides the keyboard of the banned list's search box when the finger lifts or moves up and down
 * over the page; swipes and presses do nothing.
 */
public class SearchBoxListener implements SearchLinearLayout.OnScrollSearchListener {
    public final BannedListFragment fragment;

    public SearchBoxListener(BannedListFragment fragment) {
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
