package app.letter.fragment.listener;

import android.view.View;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Maps the search field's focus and text to one of four search states. Focus gained or lost is
 * combined with whether the field holds any text.
 */
public class BannedSearchFocusListener implements View.OnFocusChangeListener {

    public final BannedListFragment fragment;

    public BannedSearchFocusListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Any text counts, including spaces only, because the text is checked with isEmpty and
            // is not trimmed.
            String query = fragment.searchInput.getText().toString();
            if (!query.isEmpty()) {
                fragment.setState(BannedListFragment.SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT);
            } else {
                fragment.setState(BannedListFragment.SearchState.TYPE_SEARCH_CONTENT_HAVE_FOCUS);
            }
        } else {
            // After focus is lost, the state still depends on the text, so typed text keeps its
            // own lost-focus state.
            String query = fragment.searchInput.getText().toString();
            if (!query.isEmpty()) {
                fragment.setState(BannedListFragment.SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT);
            } else {
                fragment.setState(BannedListFragment.SearchState.TYPE_SEARCH_CONTENT_LOST_FOCUS);
            }
        }
    }
}
