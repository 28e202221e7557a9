/*
 * Asks PhoneAct to offer a phone-number pick only when a SIM card is present and GMS is available;
 * any exception from the checks or the request is logged with its message and swallowed.
 */
package app.user.login.callback;

import app.log2.CommonStrings;
import app.core.CountryUtil;
import app.hostcheck.AppHelper;

import com.app.user.login.view.activity.PhoneAct;
import com.ralviria.recordlib.service.util.LogHelper;

public class PhonePickRunner implements Runnable {
    public final PhoneAct activity;

    public PhonePickRunner(PhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // hasSimCard runs first, so GMS availability is checked only when a SIM is present.
            if (CountryUtil.hasSimCard() && AppHelper.isGmsAvailable()) {
                activity.requestPhonePick2();
            }
        } catch (Exception e) {
            LogHelper.d("PhoneAct", CommonStrings.startBuilder("requestPhonePick e: ").append(e.getMessage()).toString());
        }
    }
}
