/*
 * Handles the banner reply for BraroRiaListFragment. It clears hasRequestedHttp, then on the
 * fragment's main handler builds a new auto-playing RecyclerViewBanner from a non-empty
 * BannerData. The banner is made full width and content height, and it becomes the only child of
 * bannerLayout.
 */
package app.braroria;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.record.game.BraroRiaListFragment;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.net.callback.ResultCallback;

public class BraroRiaListFragmentBannerCallback implements ResultCallback {

    public final BraroRiaListFragment fragment;

    public BraroRiaListFragmentBannerCallback(BraroRiaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object data) {
        // This is cleared on the calling thread before the post, so the flag is free again even if
        // the fragment is gone by the time the Runnable runs.
        fragment.hasRequestedHttp = false;
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }
                if (result == 1 && data != null && data instanceof BannerData) {
                    BannerData bd = ((BannerData) data);
                    // A failed or empty reply leaves bannerLayout and any earlier banner
                    // untouched.
                    if (bd.data != null && !bd.data.isEmpty()) {
                        fragment.banner = new RecyclerViewBanner(BraroRiaListFragment.getHostActivity(fragment));
                        fragment.banner.setAutoPlaying(true);
                        fragment.banner.setBannerData(bd);
                        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        fragment.banner.setLayoutParams(llp);
                        // Old views are removed first, so repeated replies replace the banner
                        // instead of stacking several banners.
                        fragment.bannerLayout.removeAllViews();
                        fragment.bannerLayout.addView(fragment.banner);
                        RecyclerViewBanner.reportBannerEvent(3, 1, "");
                    }
                }
            }
        });
    }
}
