/*
 * Loads the next page of the world live list when the list cannot scroll further down, no load is
 * running, and the fragment reports more data.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.WorldLiveFragment;

public class WorldLiveLoadMoreListener extends RecyclerView.OnScrollListener {
    public final WorldLiveFragment fragment;

    public WorldLiveLoadMoreListener(WorldLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checked on each scroll state change rather than on every scroll movement.
        if (!recyclerView.canScrollVertically(1) && !this.fragment.loading && this.fragment.hasMore) {
            this.fragment.adapter.onItemChanged(0);
            this.fragment.adapter.notifyDataSetChanged();
            if (!this.fragment.loading) {
                // loading is set before the query starts, so later state changes do not start a
                // second query while it stays true.
                this.fragment.loading = true;
                int state = HomePageDataMgr.Holder.INSTANCE.getCacheState("75");
                this.fragment.dataLoader.queryWorldIndex(this.fragment.messageHandler, state, false);
            }
        }
    }
}
