/*
 * Starts the new-videos feed's first load: ends the fragment's trace, shows the refresh spinner
 * and calls startPullToRefresh with 2, where a user swipe passes 1.
 */
package app.feed;

import com.app.user.VideoNewFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class VideoNewInitTask implements Runnable {
    public final VideoNewFra fragment;

    public VideoNewInitTask(VideoNewFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogHelper.d("VideoNewFra", "initData run");
        fragment.finishTrace();
        fragment.swipeRefreshLayout.setRefreshing(true);
        VideoNewFra.startPullToRefresh(fragment, 2);
    }
}
