/*
 * Receives a banner load result and handles it by posting to the fragment's UI handler. A result
 * code of 1 with BannerData stores the banner under key "71", or removes that banner when its list
 * is empty. The adapter is then refreshed.
 */
package app.social.listener;

import app.net.callback.ResultCallback;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.social.fragment.SubSocialFragment;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

public class SubSocialBannerCallback implements ResultCallback {
    public final SubSocialFragment fragment;

    public SubSocialBannerCallback(SubSocialFragment listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onResult(final int code, final Object extras) {
        SubSocialFragment.getUiHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                // Once the activity is gone, nothing runs, and loadRequested keeps its value.
                if (fragment.isActivityAlive() == false) {
                    return;
                }

                // Clears loadRequested for every result code, success or not, while the activity
                // is alive.
                fragment.loadRequested = false;
                if (code == 1) {
                    // Null or non-BannerData extras end handling without touching the banner or
                    // the adapter.
                    if (extras == null || (extras instanceof BannerData == false)) {
                        return;
                    }

                    BannerData data = (BannerData) extras;
                    if (data.data == null || data.data.isEmpty()) {
                        HomePageDataMgr.Holder.INSTANCE.removeBannerItem("71");
                    } else {
                        // A non-empty banner reports event 11 before it is stored.
                        RecyclerViewBanner.reportBannerEvent(11, 1,"");
                        HomePageDataMgr.Holder.INSTANCE.setBanner("71", data);

                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
