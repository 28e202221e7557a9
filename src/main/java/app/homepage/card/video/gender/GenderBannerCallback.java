/*
 * Handles the banner request result for the gender video list. It clears the activity's requesting
 * flag at once. Then, on the main handler, it stores or removes the banner for the activity's
 * gender, refreshes the adapter and reports a banner event.
 */
package app.homepage.card.video.gender;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.net.callback.ResultCallback;

/**
 * Banner加载结果callback
 */
public class GenderBannerCallback implements ResultCallback {
    public final GenderVideoListActivity activity;

    public GenderBannerCallback(GenderVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int status,final Object obj) {
        // Cleared on the calling thread before the posted work runs, even when the result is then
        // ignored.
        activity.requesting = false;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A finished or destroyed activity, a status other than 1, or a result that is not
                // BannerData ends the work without touching any data.
                if (activity.isFinishing() || activity.isDestroyed() || status != 1 || obj == null || !(obj instanceof BannerData)) {
                    return;
                }
                BannerData bannerData = (BannerData) obj;
                if (bannerData.data != null && !bannerData.data.isEmpty()) {
                    HomePageDataMgr.Holder.INSTANCE.setBanner(String.valueOf(activity.gender), bannerData);
                } else {
                    HomePageDataMgr.Holder.INSTANCE.removeBannerItem(String.valueOf(activity.gender));
                }
                activity.adapter.notifyDataSetChanged();
                if (activity.gender == 25)
                    RecyclerViewBanner.reportBannerEvent(5, 1, "");
                else
                    RecyclerViewBanner.reportBannerEvent(6, 1, "");
            }
        });
    }
}
