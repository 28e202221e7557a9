/*
 * Applies a banner request result to the new-videos feed: the requesting flag is cleared on the
 * calling thread at once, and the banner update runs later on the fragment's main handler.
 */
package app.feed;

import app.net.callback.ResultCallback;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoNewFra;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

public class VideoNewBannerCallback implements ResultCallback {
    public final VideoNewFra fragment;

    public VideoNewBannerCallback(VideoNewFra fragmentV2) {
        this.fragment = fragmentV2;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        final int newResultCode = resultCode;
        final Object newData = data;
        fragment.requesting = false;
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a live activity, code 1 and a BannerData object update anything; any other
                // result leaves the banner slot as it was.
                if (fragment.isActivityAlive()
                        && newResultCode == 1
                        && newData != null) {
                    if (newData instanceof BannerData) {
                        BannerData bannerData = (BannerData) newData;
                        // A null or empty list removes banner slot 9 and a filled one replaces it;
                        // either way the adapter is refreshed and event 104 is reported.
                        if (bannerData.data == null || bannerData.data.isEmpty()) {
                            HomePageDataMgr.Holder.INSTANCE.removeBannerItem("9");
                        } else {
                            HomePageDataMgr.Holder.INSTANCE.setBanner("9", bannerData);
                        }
                        fragment.adapter.notifyDataSetChanged();
                        RecyclerViewBanner.reportBannerEvent(104, 1, "");
                    }
                }
            }
        });
    }
}
