package app.letter.fragment.listener;

import com.app.letter.view.adapter.BlacklistAdapter;
import com.app.letter.view.fragment.BlacklistFragment;

/**
 * Puts the blacklist search into its list-touch state when the adapter reports that selection
 * became enabled.
 */
public class BlacklistAdapterListener implements BlacklistAdapter.BlacklistListener {

    public final BlacklistFragment fragment;

    public BlacklistAdapterListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    public void onSelectionChanged(boolean enabled) {
        // A false value is ignored, so disabling selection leaves the search state unchanged.
        if (enabled) {
            BlacklistFragment.dispatchState(fragment, BlacklistFragment.SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
        }
    }
}
