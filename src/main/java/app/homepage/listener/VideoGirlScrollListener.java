/*
 * Scroll listener for the VideoGirlFragment list. Each scroll-state change is copied into the
 * fragment and drives setScrollIdle, which gets true only for the idle state. On each scroll step
 * it may start a page load, but only when the fragment is not loading, its data is valid and the
 * list is near the bottom.
 */
package app.homepage.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;

import com.app.homepage.fragment.VideoGirlFragment;

public
class VideoGirlScrollListener extends RecyclerView.OnScrollListener {

    public final VideoGirlFragment fragment;

    public VideoGirlScrollListener(VideoGirlFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // tabPosition receives the raw scroll state (0 idle, 1 dragging, 2 settling), not a tab
        // index.
        fragment.tabPosition = newState;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //stop scroll
            fragment.setScrollIdle(true);

        } else {
            //start scrolling,dragging
            fragment.setScrollIdle(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // if did not load data right now
        if (!VideoGirlFragment.isLoading(fragment) && fragment.dataValid) {
            // if the end of the list is reached then load next page

            if (AppUtils.isNearBottom(fragment.recyclerView)) {
                // The adapter is updated and redrawn before fetchPage(false) requests the next
                // page.
                fragment.adapter.onItemChanged(0);
                fragment.adapter.notifyDataSetChanged();
                fragment.fetchPage(false);
            }
        }
    }

}
