/*
 * Reports the user's login state to the device endpoint as one HTTP request through HttpManager,
 * using the same two-host scheme as the other report requests. getBaseUrlPath combines the action,
 * account id and token with the stored push registration values into a parameter string. For
 * action 2 with no logged-in user, it also wipes the stored login values from PushConfig.
 * setVisitorPwd returns 1 for a JSON reply with code 0 and otherwise 2; on the first failure it
 * sets reported and resends, which moves getToken to the other host.
 */
package app.push.report;

import android.text.TextUtils;
import android.util.Log;

import app.analytics3.DeviceInfo;
import app.analytics3.PushConfig;
import app.api.SessionManager.HttpRequest;
import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报用户信息
 */
public class FcmReportLoginMessage extends HttpRequest {

    public int action = 0;
    public String openId = null;
    public String ssoToken = null;
    public String accessToken = null;

    public FcmReportLoginMessage(int action, String openId, String ssoToken, String accessToken, ResultCallback callback) {
        super(true);
        this.action = action;
        this.openId = openId;
        this.ssoToken = ssoToken;
        this.accessToken = accessToken;
        // A null callback is replaced by a NoopCallback, so callback3 is always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        // The first attempt uses the GoogleFp host; after a failed reply sets reported, the resend
        // uses the Gfp host.
        return reported ?
                (HostUrls.getGfpUrl() + "/rpc/user/device")
                :
                (HostUrls.getGoogleFpUrl() + "/rpc/user/device");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String content) {
        Log.d("FcmReportLoginMessage", "onRawResultContent -> conteng = " + content);

        int ret;
        try {
            // An empty body, non-JSON text or a non-zero code give 2; a missing code reads as 0
            // through optInt, so "{}" gives 1.
            if (TextUtils.isEmpty(content))
                ret = 2;
            else if (new JSONObject(content).optInt("code") == 0)
                ret = 1;
            else
                ret = 2;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 2;
        }

        // retry once against the other host
        if (!reported && ret != 1) {
            reported = true;
            HttpManager.getInstance().send(this);
        }
        return ret;
    }

    public boolean reported;

    @Override
    public String getBaseUrlPath() {
        final StringBuilder content = new StringBuilder();

        final PushConfig config = PushConfig.getInstance(AppState.application);

        String openId = "";
        String gtRegId = "";
        // The registration id and the getui cid are read only when a PushConfig exists; otherwise
        // both stay empty and are skipped below.
        if (config != null) {
            openId = ((ChatWindowHost) AppState.config).getOpenId();
            gtRegId = config.getGetuiCid();

            // action 2 clears the stored login credentials, unless an account is logged in again
            // (setLoginParams then keeps them too)
            if (action == 2 && !UserSession.instance.isLoggedIn()) {
                // This runs each time the parameters are built, so the resend after a failure
                // clears the values again.
                config.putString("push_fcm_open_id", "");
                config.putString("push_fcm_sso_token", "");
                config.putString("push_fcm_access_token", "");
                config.putString("push_getui_access_token", "");
            }
        }

        final String phoneInfo = DeviceInfo.getCommonParams(AppState.application);

        if (!TextUtils.isEmpty(openId)) {
            content.append("&regid=").append(openId);
            LogHelper.d("FcmReportLoginMessage", "getPostTextParam -> regid = " + openId);
        }
        if (!TextUtils.isEmpty(gtRegId)) {
            content.append("&gt_regid=").append(gtRegId);
            LogHelper.d("FcmReportLoginMessage", "getPostTextParam ->gt_regid = " + gtRegId);
        }
        if (!TextUtils.isEmpty(this.openId)) {
            content.append("&openid=").append(this.openId);
            Log.d("FcmReportLoginMessage", "getPostTextParam -> openid = " + this.openId);
        }
        // When both tokens are present, only sso_token is sent; access_token is the fallback.
        if (!TextUtils.isEmpty(ssoToken)) {
            content.append("&sso_token=").append(ssoToken);
            Log.d("FcmReportLoginMessage", "getPostTextParam -> sso_token set");
        } else if (!TextUtils.isEmpty(accessToken)) {
            content.append("&access_token=").append(accessToken);
            Log.d("FcmReportLoginMessage", "getPostTextParam -> access_token set");
        }

        long regTime = 0;
        if (config != null) {
            regTime = config.getLong("push_fcm_report_register_time", 0);
        }
        // Integer division by 1000 truncates, e.g. a stored 1700000123456 becomes 1700000123;
        // without a PushConfig, regtime=0 is still sent.
        content.append("&regtime=").append(regTime / 1000);

        // Any action other than 2 is reported as 1, so action 0 and action 3 both send action=1.
        content.append("&action=").append(action == 2 ? 2 : 1)
                .append("&pkg=").append(BaseUtils.getCachedPackageName());

        final String s = phoneInfo + content.toString();
        // Only the length is logged, so the tokens inside s do not reach the log.
        Log.d("FcmReportLoginMessage", "getPostTextParam -> s length = " + s.length());
        return s;
    }

}
