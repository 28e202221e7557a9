/*
 * Handles the reply to a banner request. It clears the manager's bannerLoading flag, then on a
 * background task passes non-empty BannerData to the manager's view, but only while the activity
 * is still alive and the reply code is 1.
 */
package app.recharge2;

import app.core.net.callback.RequestCallback;
import app.task.BackgroundExecutor;

import com.torrovex.tasksystem.banner.BannerData;

public class BannerCallback implements RequestCallback {
    public final RechargeManager manager;

    public BannerCallback(RechargeManager rechargeManager) {
        this.manager = rechargeManager;
    }

    @Override
    public void onEvent(final int i, final Object obj) {
        // The flag is cleared for every reply, whatever its code, before any other check.
        this.manager.bannerLoading = false;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (BannerCallback.this.manager.isActivityAlive()) {
                    if (i == 1 && obj != null && (obj instanceof BannerData)) {
                        BannerData bannerData = (BannerData) obj;
                        // A banner list that is null or empty, or a missing view, is dropped
                        // without any call.
                        if (bannerData.data != null && !bannerData.data.isEmpty() && BannerCallback.this.manager.rechargeView != null) {
                            BannerCallback.this.manager.rechargeView.onBannerUpdated(bannerData);
                        }
                    }
                }
            }
        });
    }
}
