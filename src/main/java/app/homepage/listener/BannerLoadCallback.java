/*
 * Handles the result of a banner request for one VideoGirlFragment tab. It clears the fragment's
 * requested flag at once, on the calling thread, and posts the rest to mainHandler, which stops if
 * the activity is no longer alive. A result code of 1 with BannerData removes that tab's banner
 * from HomePageDataMgr when the list is null or empty, and stores it otherwise. Either way the
 * adapter is then refreshed and a banner event is reported.
 */
package app.homepage.listener;

import app.net.callback.ResultCallback;

import com.app.homepage.fragment.VideoGirlFragment;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

public
class BannerLoadCallback implements ResultCallback {

    public final VideoGirlFragment fragment;

    public BannerLoadCallback(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int resultCode, final Object result) {
        fragment.requested = false;
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                // Any other code or result type leaves the stored banner and the adapter
                // untouched.
                if (resultCode == 1 && result != null && result instanceof BannerData) {
                    BannerData bd = (BannerData) result;
                    if (bd.data == null || bd.data.isEmpty()) {
                        // The tab id is turned into a string key, so tab 5 uses the key "5".
                        HomePageDataMgr.Holder.INSTANCE.removeBannerItem(String.valueOf(fragment.tabId));
                    } else {
                        HomePageDataMgr.Holder.INSTANCE.setBanner(String.valueOf(fragment.tabId), bd);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    RecyclerViewBanner.reportBannerEvent(6, 1, "");
                }
            }
        });
    }
}
