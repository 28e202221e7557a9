/*
 * Handles the short-video tab's banner fetch result. It clears the fetching flag at once on the
 * calling thread, then posts the remaining work to the fragment's main handler. That work stores
 * or removes the banner for the "22" list, refreshes every adapter item and reports a banner
 * event, but only for a successful BannerData result while the activity is alive.
 */
package app.feed;

import app.net.callback.ResultCallback;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoShortFra;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

/**
 * Handles the result of the short-video tab's banner fetch on the UI
 * thread, storing or removing the banner data, refreshing the adapter and
 * reporting a banner event.
 */
public class VideoShortBannerCallback implements ResultCallback {

    private final VideoShortFra fragment;

    public VideoShortBannerCallback(VideoShortFra host) {
        this.fragment = host;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Cleared before the post and for every result code, so a new fetch can start even before
        // the posted UI work runs.
        fragment.isFetching = false;
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops the result if the host activity has gone while the task was queued.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                // Only code 1 carrying BannerData is applied; any other result only clears the
                // fetching flag.
                if (code == 1 && result != null && result instanceof BannerData) {
                    BannerData bannerData = (BannerData) result;
                    // A null or empty banner list removes the banner item instead of storing an
                    // empty one.
                    if (bannerData.data == null || bannerData.data.isEmpty()) {
                        HomePageDataMgr.Holder.INSTANCE.removeBannerItem("22");
                    } else {
                        HomePageDataMgr.Holder.INSTANCE.setBanner("22", bannerData);
                    }
                    fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.getItemCount());
                    RecyclerViewBanner.reportBannerEvent(1, 1, "");
                }
            }
        });
    }
}
