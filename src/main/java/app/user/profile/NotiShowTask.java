/*
 * Runnable that loads the country list through NotiShowConfig and delivers the outcome to the
 * stored callback, on whichever thread runs it.
 */
package app.user.profile;

import app.net.callback.ResultCallback;
import com.app.notification.NotiShowConfig;

public final class NotiShowTask implements Runnable {
    public final ResultCallback callback;

    public NotiShowTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NotiShowConfig.loadCountryList(this.callback);
    }
}
