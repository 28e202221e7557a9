package app.letter.fragment.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * On any scroll state change, puts the banned list search into its list-touch state. When
 * scrolling stops at the last row, it runs the pending search's keyword again.
 */
public class BannedListScrollListener extends RecyclerView.OnScrollListener {

    public final BannedListFragment fragment;

    public BannedListScrollListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The state update runs on every change, whether dragging, settling or idle, and before
        // the bottom check.
        BannedListFragment.updateState(fragment, BannedListFragment.SearchState.TYPE_SEARCH_LIST_VIEW_TOUCH);
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. Other layout managers skip the bottom check.
        if (newState == 0 && (recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPos = lm.findLastVisibleItemPosition();
            int itemCountMinusOne = recyclerView.getLayoutManager().getItemCount() - 1;
            // Example: with 20 items, the search reruns only when position 19 is the last one
            // visible.
            if (lastPos == itemCountMinusOne) {
                BannedListFragment.SearchTask searchTask = fragment.searchTask;
                // With no pending search task, reaching the bottom does nothing.
                if (searchTask != null) {
                    String keyword = searchTask.keyword;
                    fragment.search(keyword);
                }
            }
        }
    }
}
