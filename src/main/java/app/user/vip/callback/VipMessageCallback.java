/*
 * Handles the subscription purchase reply on the activity's UI handler. It hides the recharge
 * progress, takes status and remaining gold from a SubscribeBuyResult, updates the session gold
 * for status 1 or 2, and passes the status to handlePayResult.
 */
package app.user.vip.callback;

import android.view.View;

import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.user.vip.task.SubscribeBuyRequest;
import com.app.user.vip.VipActivity;

public class VipMessageCallback implements ResultCallback {
    public final VipActivity activity;

    public VipMessageCallback(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int code, final Object object) {
        VipActivity.getUiHandler(activity).post(new Runnable() {
            public void run() {
                // A finishing or destroyed activity gets no update at all.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.rechargeProgressLayout.setVisibility(View.GONE);
                    int status = 0;
                    // The instanceof test also rejects a null object; any other case leaves status
                    // 0, which handlePayResult still receives.
                    if (code == 1 && object instanceof SubscribeBuyRequest.SubscribeBuyResult) {
                        SubscribeBuyRequest.SubscribeBuyResult result = (SubscribeBuyRequest.SubscribeBuyResult) object;
                        status = result.status;
                        if (status == 1 || status == 2) {
                            UserSession.instance.setGold(result.remainValue);
                        }
                    }
                    activity.handlePayResult(status, true);
                }
            }
        });

    }
}
