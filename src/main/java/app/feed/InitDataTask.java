/*
 * Decides how a video list fragment starts loading once this runnable is posted. It does nothing
 * when the fragment's activity is gone. Otherwise it logs the adapter's item count and picks a
 * path from two facts: whether the adapter already has data and whether HomePageDataMgr reports
 * prefetched data. The prefetch flag is cleared at the end, so only the first run after a prefetch
 * takes a prefetch path.
 */
package app.feed;

import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoListFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.List;

public class InitDataTask implements Runnable {
    public final VideoListFragment fragment;

    public InitDataTask(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.isActivityAlive()) {
            VideoListFragment.getLogTag();
            LogHelper.d("VideoListFragment", "initData - post " + this.fragment.getThreadName());
            this.fragment.finishTrace();
            List<HomeDataItem> allDatas = this.fragment.adapter.getData();
            boolean hasDataPreFetched = HomePageDataMgr.Holder.INSTANCE.isLoaded;
            Object obj = allDatas == null ? " null " : (Object) Integer.valueOf(allDatas.size());
            LogHelper.d("VideoListFragment", CommonStrings.newBuilder("VideoListFragment :: initData() data = ").append(obj).append(" mbQuerying = ").append(this.fragment.refreshing).append(" hasPreFetchFeature = ").append(hasDataPreFetched).toString());
            // With no data and a prefetch flagged, only the refreshing flag and spinner are set
            // and no request starts here; without a prefetch, startRefresh(7) begins a load.
            if (allDatas == null || allDatas.isEmpty()) {
                if (hasDataPreFetched) {
                    this.fragment.refreshing = true;
                    this.fragment.refreshLayout.setRefreshing(true);
                } else {
                    this.fragment.startRefresh(7);
                }
            } else if (hasDataPreFetched) {
                this.fragment.refreshing = false;
                this.fragment.loadNextPageIfNeeded();
                this.fragment.refreshLayout.setRefreshing(false);
                this.fragment.scheduleReport(true);
                this.fragment.recordNetRequestEnd();
            } else {
                this.fragment.startRefresh(7);
            }
            if (hasDataPreFetched) {
                HomePageDataMgr.Holder.INSTANCE.isLoaded = false;
            }
        }
    }
}
