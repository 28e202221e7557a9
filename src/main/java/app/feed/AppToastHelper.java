/*
 * Shows the network error toast through one shared, lazily created instance, at most once per 20
 * seconds.
 */
package app.feed;

import app.context.AppState;
import app.util.ToastUtils;

import com.app.livesdk.R;

public class AppToastHelper {
    public static AppToastHelper instance;

    public long lastToastTime;

    public static AppToastHelper getInstance() {
        synchronized (AppToastHelper.class) {
            if (instance == null) {
                synchronized (AppToastHelper.class) {
                    instance = new AppToastHelper();
                }
            }
            return instance;
        }
    }

    public void showNetworkErrorTip() {
        long now = System.currentTimeMillis();
        long diff = now - lastToastTime;
        // A 20000 ms throttle: after a toast at t=0, a call at t=15000 is dropped and one at
        // t=20000 shows. The first call always passes because lastToastTime starts at 0.
        if (diff < 20000) {
            return;
        }
        String tip = AppState.application.getString(R.string.tips_network_error);
        ToastUtils.showToast(AppState.application, tip, 1);
        // Updated only when a toast is shown, so dropped calls do not extend the quiet period.
        lastToastTime = now;
    }

}
