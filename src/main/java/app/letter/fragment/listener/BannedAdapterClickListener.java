/*
 * Routes banned list row actions to the fragment. Unblock removes the named user, and an item
 * click puts the search UI into its list-touch state.
 */
package app.letter.fragment.listener;

import com.app.letter.view.adapter.BannedAdapter;
import com.app.letter.view.fragment.BannedListFragment;

public class BannedAdapterClickListener implements BannedAdapter.BannedActionListener {

    public final BannedListFragment fragment;

    public BannedAdapterClickListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnblockClicked(String name) {
        BannedListFragment.removeUser(fragment, name);
    }

    @Override
    public void onItemClicked() {
        // Uses the same list-touch state that a scroll triggers, so tapping a row acts like
        // touching the list.
        BannedListFragment.updateState(fragment, BannedListFragment.SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
    }
}
