/*
 * When no user is logged in, reads the stored FCM open id, SSO token and access token from
 * PushConfig, each defaulting to an empty string, and reports them with type 2. Nothing is
 * reported if the config is unavailable.
 */
package app.push;

import app.analytics3.PushConfig;
import app.api.UserSession;
import app.push.report.FcmReportManager;

import com.app.BloodEyeApplication;

public final class FcmTokenUploader implements Runnable {
    @Override
    public void run() {
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            return;
        }
        PushConfig config = PushConfig.getInstance(BloodEyeApplication.instance.getApplicationContext());
        if (null == config) {
            return;
        }
        String openId = config.getString("push_fcm_open_id", "");
        String ssoString = config.getString("push_fcm_sso_token", "");
        String accessToken = config.getString("push_fcm_access_token", "");
        FcmReportManager.FcmReportManagerHolder.INSTANCE.reportSsoTokenAndOpenId(2, openId, ssoString, accessToken);
    }
}
