package app.letter.fragment.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.fragment.BannedListFragment;

/**
 * Loads the next page of the banned list when scrolling stops with the last row in view and no
 * request is running.
 */
public class BannedLoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final BannedListFragment fragment;

    public BannedLoadMoreScrollListener(BannedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0) {
            // The cast assumes a LinearLayoutManager. Any other manager would throw
            // ClassCastException.
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = lm.findLastVisibleItemPosition();
            int totalCount = recyclerView.getLayoutManager().getItemCount() - 1;
            // The requesting flag keeps repeated idle events at the bottom from starting a second
            // load while one is in flight.
            if (lastVisible == totalCount && !fragment.requesting) {
                // The page index is advanced before loadData so that the load asks for the next
                // page.
                fragment.pageIndex++;
                fragment.loadData();
            }
        }
    }
}
