/*
 * Re-reports the FCM token when the device's ISO country code differs, ignoring case, from the
 * "push_country" value stored in PushConfig. The task does nothing if its own country code is
 * empty or PushConfig is unavailable. That code is used only for the emptiness check.
 */
package app.notification;

import android.text.TextUtils;

import app.analytics3.PushConfig;
import app.core.CountryUtil;
import push.fcm.FcmManager;
import app.push.report.FcmReportManager;

import com.app.BloodEyeApplication;
import com.ralviria.recordlib.service.util.LogHelper;

public final class CountryChangeTask implements Runnable {
    public final String countryCode;

    public CountryChangeTask(String code) {
        countryCode = code;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(countryCode)) {
            PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
            if (pushConfig != null) {
                String fromSp = pushConfig.getString("push_country", "");
                String iso = CountryUtil.getIsoCode();
                // For example, a stored "us" and a current "US" match and skip the report; a null
                // ISO code also skips it.
                if (iso != null && !iso.equalsIgnoreCase(fromSp)) {
                    LogHelper.d("PushHelper", "countryChange - > ");
                    FcmReportManager.FcmReportManagerHolder.INSTANCE.reportRegId(1,
                            FcmManager.FcmManagerHolder.INSTANCE.getToken2(), 20002);
                }
            }
        }
    }
}
