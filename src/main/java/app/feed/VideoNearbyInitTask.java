/*
 * Starts the nearby feed's first load: ends the fragment's trace, shows the refresh spinner, pulls
 * to refresh, and registers the adapter with hotQuery under a key built from queryType.
 */
package app.feed;

import app.log2.CommonStrings;

import com.app.user.VideoNearbyFra;
import com.ralviria.recordlib.service.util.LogHelper;

public class VideoNearbyInitTask implements Runnable {

    public final VideoNearbyFra fragment;

    public VideoNearbyInitTask(VideoNearbyFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LogHelper.d("VideoNearbyFra", "initData run");
        fragment.finishTrace();
        fragment.swipeRefresh.setRefreshing(true);
        fragment.pullToRefresh();
        // Registration is skipped when either hotQuery or the adapter is still null.
        if (fragment.hotQuery != null && fragment.adapter != null) {
            fragment.hotQuery.addListener(CommonStrings.appendIntStrReturn(new StringBuilder(), fragment.queryType, ""), fragment.adapter);
        }
        // Permission is asked only while the fragment is visible to the user.
        if (fragment.visibleToUser) {
            fragment.requestFirstPermission();
        }
    }
}
