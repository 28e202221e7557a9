/*
 * Sends "/subscribe/buy" with signEnabled and reportV2Enabled turned on. It reads the reply's data
 * object into a SubscribeBuyResult, which becomes responseBody, and VipMessageCallback reads that
 * result's status and remainValue.
 */
package app.user.vip.task;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeBuyRequest extends SessionManager.BaseSessionMsg {
    public SubscribeBuyRequest(ResultCallback callback) {
        super(true);
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            // With no callback given, a NoopCallback is set, so callback3 is never null after
            // construction.
            callback3 = new NoopCallback(this);
        }
        reportV2Enabled = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/subscribe/buy");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode((Map) null);
    }

    /**
     * Returns 2 for an empty response, invalid JSON or a reply without data, otherwise 1.
     */
    @Override
    public int setVisitorPwd(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return 2;
        }

        try {
            // Only the "data" object is read; fields outside it, including any code, are ignored.
            JSONObject body = new JSONObject(pwd).optJSONObject("data");
            if (body == null) {
                return 2;
            }
            SubscribeBuyResult result = new SubscribeBuyResult();
            // The reply key is "remineValue". Absent keys give 0 through optInt, so
            // {"data":{"status":1}} yields status 1 and remainValue 0.
            result.remainValue = body.optInt("remineValue");
            result.status = body.optInt("status");
            responseBody = result;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    public static class SubscribeBuyResult {
        public int remainValue;
        public int status;
    }
}
