/*
 * Handles the banner reply for a BraroRiaFra list. It clears the fragment's hotRequested flag at
 * once, then switches to the UI thread. There it stores or removes the banner in the shared
 * HomePageDataMgr under this game type's braroRiaKey and redraws the adapter.
 */
package app.braroria;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.record.game.BraroRiaFra;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.tasksystem.banner.BannerData;

import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;

public class BraroRiaFraDataCallback implements ResultCallback {
    public final BraroRiaFra fragment;

    public BraroRiaFraDataCallback(BraroRiaFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int result, final Object data) {
        // This is cleared before the UI hop and before the alive check, so a new request can be
        // sent even when this reply is dropped.
        fragment.hotRequested = false;
        BackgroundExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, as it redraws the list, and drops the result once the
                // hosting activity is gone.
                if (!fragment.isActivityAlive()) {
                    return;
                }
                if (result == 1 && data != null && data instanceof BannerData) {
                    BannerData bd = ((BannerData) data);
                    // A missing or empty list removes any cached banner rather than storing an
                    // empty one. In both cases the adapter is redrawn and the banner event is
                    // reported.
                    if (bd.data == null || bd.data.isEmpty()) {
                        HomePageDataMgr.Holder.INSTANCE.removeBannerItem(GameType.braroRiaKey(fragment.gameType));
                    } else {
                        HomePageDataMgr.Holder.INSTANCE.setBanner(GameType.braroRiaKey(fragment.gameType), bd);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    RecyclerViewBanner.reportBannerEvent(3, 1, "");
                }
            }
        });
    }
}
