/*
 * Watches the short-video staggered grid. When scrolling stops near the top, it resets span
 * assignments, then saves exposure records and updates the scrolling flag. During scrolling, once
 * the list nears its bottom with valid data and no query running, it refreshes the adapter and
 * requests the next page of the "22" feed. The request is posted to the main handler when the
 * RecyclerView is in a layout pass, and runs at once otherwise.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoShortFra;

/**
 * On scroll idle, refreshes the staggered grid's span assignments near the
 * top and saves exposure records; while scrolling, loads the next page near
 * the bottom, deferring adapter updates while a layout pass is running.
 */
public class VideoShortScrollListener extends RecyclerView.OnScrollListener {

    private final VideoShortFra fragment;

    public VideoShortScrollListener(VideoShortFra host) {
        this.fragment = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The raw scroll state is kept on the fragment; 0 is the idle state handled below.
        fragment.exposureIndex = newState;

        if (newState == 0) {
            int[] lastIndices = new int[2];
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(lastIndices);
            recyclerView.getLayoutManager().getItemCount();
            int[] firstIndices = new int[2];
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(firstIndices);
            // Uses the first span's first visible position: 0 or 1 means the grid is at its top,
            // so spans are reassigned there, e.g. to close gaps left after items change size.
            if (firstIndices[0] == 0 || firstIndices[0] == 1) {
                fragment.layoutManager.invalidateSpanAssignments();
            }
            fragment.saveExposureRecords();
            fragment.setScrolling(true);
        } else {
            fragment.setScrolling(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // All three must hold: no query running, current data marked valid, and the list near its
        // bottom; otherwise scrolling triggers nothing.
        if (!VideoShortFra.isQuerying(fragment) && fragment.dataValid
                && AppUtils.isNearBottom(fragment.recyclerView)) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The first item is marked changed and all items are refreshed before the next
                    // page of 20 is requested with the "22" cache state.
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.getItemCount());
                    fragment.requestFeed(false,
                            HomePageDataMgr.Holder.INSTANCE.getCacheState("22"), 20);
                }
            };
            // Defer until the RecyclerView finishes its current layout pass
            if (fragment.recyclerView.isComputingLayout()) {
                // Adapter notifications during a layout pass are rejected by RecyclerView, so the
                // work waits for the handler to run it after the pass.
                fragment.mainHandler.post(r);
            } else {
                r.run();
            }
        }
    }
}
