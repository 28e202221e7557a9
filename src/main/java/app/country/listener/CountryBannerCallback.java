/*
 * Handles the banner request result for the country fragment. It clears the fragment's
 * pending-request flag, then posts work to the fragment's handler. That work stores or removes the
 * banner kept under key "31" in the shared home-page data manager and then redraws the list.
 */
package app.country.listener;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.global.view.GlobalCountryFragment;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.net.callback.ResultCallback;

public class CountryBannerCallback implements ResultCallback {
    public final GlobalCountryFragment fragment;

    public CountryBannerCallback(GlobalCountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // The flag is reset on every result, whatever the code, and before the posted work runs.
        fragment.dataRequested = false;
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                // The posted work is dropped once the fragment's activity is no longer alive, so
                // no banner state or adapter is touched.
                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (code == 1) {
                    if (result != null && result instanceof BannerData) {
                        BannerData bannerData = (BannerData) result;
                        // A null or empty data list removes the entry instead of storing an empty
                        // banner.
                        if (bannerData.data != null && !bannerData.data.isEmpty()) {
                            HomePageDataMgr.Holder.INSTANCE.setBanner("31", bannerData);
                        } else {
                            HomePageDataMgr.Holder.INSTANCE.removeBannerItem("31");
                        }

                        fragment.adapter.notifyDataSetChanged();
                        RecyclerViewBanner.reportBannerEvent(2, 1, "");
                    }
                }
            }
        });
    }

}
