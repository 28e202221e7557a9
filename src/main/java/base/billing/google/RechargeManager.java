package base.billing.google;

import android.app.Activity;

import com.app.notification.ActivityAct;

/**
 * Follow-up of Google Play recharges: a "payment failed" letter opens the page it links to.
 */
public class RechargeManager {
    private static final RechargeManager INSTANCE = new RechargeManager();

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    public void handleFailure(String url, Activity activity) {
        ActivityAct.openActivity(activity, url, false);
    }
}
