package app.letter.fragment.listener;

import android.widget.AbsListView;

import com.app.letter.view.fragment.BlacklistFragment;

/**
 * Puts the blacklist search into its list-touch state whenever the list's scroll state changes.
 */
public class BlacklistScrollListener implements AbsListView.OnScrollListener {

    public final BlacklistFragment fragment;

    public BlacklistScrollListener(BlacklistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs on every state change, including the return to idle. onScroll does nothing.
        BlacklistFragment.dispatchState(fragment, BlacklistFragment.SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
