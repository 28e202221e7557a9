/*
 * Maps each focus change of the search field to one of four search view states, chosen by whether
 * the field has focus and whether its text is empty.
 */
package app.follow.listener;

import android.view.View;

import com.app.user.fra.FollowFra;

public class SearchFocusListener implements View.OnFocusChangeListener {

    public final FollowFra fragment;

    public SearchFocusListener(FollowFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Example: gaining focus with "ab" typed gives
            // TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT, and losing focus with an empty field gives
            // TYPE_SEARCH_CONTENT_LOST_FOCUS.
            if (fragment.searchEditText.getText().toString().isEmpty()) {
                fragment.refreshSearchView(FollowFra.SearchOperation.TYPE_SEARCH_CONTENT_HAVE_FOCUS);
            } else {
                fragment.refreshSearchView(FollowFra.SearchOperation.TYPE_SEARCH_CONTENT_HAVE_FOCUS_HAVE_TEXT);
            }
        } else {
            if (fragment.searchEditText.getText().toString().isEmpty()) {
                fragment.refreshSearchView(FollowFra.SearchOperation.TYPE_SEARCH_CONTENT_LOST_FOCUS);
            } else {
                fragment.refreshSearchView(FollowFra.SearchOperation.TYPE_SEARCH_CONTENT_LOST_FOCUS_HAVE_TEXT);
            }
        }

    }
}
