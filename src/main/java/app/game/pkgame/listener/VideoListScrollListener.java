/*
 * Watches the scroll state of the video grid. When scrolling stops on the last item, more pages
 * exist and none is loading, it puts the adapter into a loading state and requests the next page.
 * On every state change it also tells the activity whether to schedule refreshes.
 */
package app.game.pkgame.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKVideoListActivity;

public class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final PKVideoListActivity activity;

    public VideoListScrollListener(PKVideoListActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stores the raw RecyclerView scroll state in pageIndex: 0 idle, 1 dragging, 2 settling.
        activity.pageIndex = newState;
        // reached the last item while idle: load the next page
        if (newState == 0 && ((GridLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 &&
                !activity.loading && activity.hasMore) {
            // The layout manager must be a GridLayoutManager for the cast above. For example, with
            // 20 items, the idle state and last visible position 19, the next page is requested,
            // while at position 18 nothing loads.
            activity.adapter.setLoadState(0);
            activity.adapter.notifyDataSetChanged();
            // The adapter state is changed and redrawn before loadData(false) starts, so the list
            // shows the new state during the request.
            activity.loadData(false);
        }
        // Refresh scheduling is on only while idle (state 0) and off during drag or settle.
        if (newState == 0) {
            activity.scheduleRefresh(true);
        } else {
            activity.scheduleRefresh(false);
        }
    }
}
