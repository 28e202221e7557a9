/*
 * Tracks the gender list's scroll state and loads the next page when the list nears its bottom.
 */
package app.homepage.card.video.gender;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import com.app.homepage.view.card.activity.GenderVideoListActivity;

/**
 * 列表滚动监听
 */
public class GenderScrollListener extends RecyclerView.OnScrollListener {
    public final GenderVideoListActivity activity;

    public GenderScrollListener(GenderVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stores the scroll state. scheduleRefresh gets true only when scrolling stops, and false
        // while the list is dragging or settling.
        activity.scrollPosition = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            activity.scheduleRefresh(true);
        } else {
            activity.scheduleRefresh(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs only when no load is in progress and more pages remain. The adapter is told of the
        // change before loadData(false) starts.
        if (!activity.loading && activity.hasMore && AppUtils.isNearBottom(activity.recyclerView)) {
            activity.adapter.onItemChanged(0);
            activity.adapter.notifyDataSetChanged();
            activity.loadData(false);
        }
    }
}
