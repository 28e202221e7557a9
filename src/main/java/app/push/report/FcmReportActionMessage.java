/*
 * Reports one push-message action to the server as an HTTP request sent through the shared
 * HttpManager. getBaseUrlPath builds a query-style parameter string from the action and message
 * ids plus registration ids read from app state. getToken picks the endpoint, and setVisitorPwd
 * maps the reply to 1 or 2. The reported flag links those two methods: a failed first reply sets
 * it and resends this same object, which then goes to the other host.
 */
package app.push.report;

import android.text.TextUtils;
import android.util.Log;

import app.analytics3.DeviceInfo;
import app.analytics3.PushConfig;
import app.api.SessionManager.HttpRequest;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.network.NetworkTypeProvider;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmReportActionMessage extends HttpRequest {

    public int action = 0;
    public String pushId = null;
    public String msgId2 = null;
    public String from = null;
    public String platform = null;

    public FcmReportActionMessage(int action, String pushId, String msgId2, String from, String platform, ResultCallback callback) {
        super(true);
        this.action = action;
        this.pushId = pushId;
        this.msgId2 = msgId2;
        this.from = from;
        this.platform = platform;
        Random rnd = new Random();
        // nextInt(10) yields 0 to 9, so about one instance in ten sets the inherited
        // reportV2Enabled flag.
        if (rnd.nextInt(10) == 1) {
            this.reportV2Enabled = true;
        }
        // A null callback is replaced by a NoopCallback bound to this request, so callback3 is
        // always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        // While reported keeps its default false, the request goes to the GoogleFp host; only the
        // resend after a failure goes to the Gfp host, with the same path.
        return reported ?
                (HostUrls.getGfpUrl() + "/rpc/taskback/gcm")
                :
                (HostUrls.getGoogleFpUrl() + "/rpc/taskback/gcm");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String content) {
        Log.d("FcmReportActionMessage", "onRawResultContent ->content = " + content);

        int ret;
        // Returns 1 only for a non-empty body that parses as JSON with code 0; optInt also gives 0
        // for a missing code, so "{}" counts as success, while an empty body, unparsable text or
        // {"code":5} give 2.
        try {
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

        final String openId = ((ChatWindowHost) AppState.config).getOpenId();

        NetworkTypeProvider.getNetworkType();

        final PushConfig config = PushConfig.getInstance(AppState.application);
        // Without a PushConfig, gt_regid is left out.
        final String gtRegId = config != null ? config.getGetuiCid() : "";

        // Each id is added only when non-empty and starts with '&', so the string can follow the
        // common parameters directly.
        if (!TextUtils.isEmpty(openId)) {
            content.append("&regid=").append(openId);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->regid = " + openId);
        }
        if (!TextUtils.isEmpty(gtRegId)) {
            content.append("&gt_regid=").append(gtRegId);
            LogHelper.d("FcmReportActionMessage", "getPostTextParam ->gt_regid = " + gtRegId);
        }
        if (!TextUtils.isEmpty(msgId2)) {
            content.append("&msgid=").append(msgId2);
            Log.d("FcmReportActionMessage", "getPostTextParam ->msgid = " + msgId2);
        }
        if (!TextUtils.isEmpty(pushId)) {
            content.append("&pushid=").append(pushId);
            Log.d("FcmReportActionMessage", "getPostTextParam ->pushId = " + pushId);
        }
        // These four are always sent; a null from or platform is appended as the text "null".
        content.append("&action=").append(action)
                .append("&from=").append(from)
                .append("&platform=").append(platform)
                .append("&pkg=").append(BaseUtils.getCachedPackageName());


        // Common parameters come first, e.g. common +
        // "&msgid=7&action=1&from=x&platform=y&pkg=...".
        final String s = DeviceInfo.getCommonParams(AppState.application) + content.toString();
        Log.d("FcmReportActionMessage", "getPostTextParam ->s = " + s);
        return s;
    }

}
