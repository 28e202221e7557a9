package app.search.listener;

import com.app.search.fragment.ChatSearchFragment;
import com.app.view.SearchLinearLayout;

/**
 * Hides the chat search keyboard when the finger lifts or moves up and down over the page;
 * swipes and presses do nothing.
 */
public class ChatSearchScrollListener implements SearchLinearLayout.OnScrollSearchListener {
    public final ChatSearchFragment fragment;

    public ChatSearchScrollListener(ChatSearchFragment fragment) {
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
