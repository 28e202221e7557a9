/*
 * Swipe-to-refresh listener that reloads the fragment's data through runLoadData. For a user
 * swipe, SwipeRefreshLayout already shows its own spinner.
 */
package app.homepage.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.homepage.fragment.VideoGirlFragment;

public
class VideoGirlRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final VideoGirlFragment fragment;

    public VideoGirlRefreshListener(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh sends the same request as VideoGirlRefreshTask, but without
        // finishTrace.
        VideoGirlFragment.runLoadData(fragment);
    }
}
