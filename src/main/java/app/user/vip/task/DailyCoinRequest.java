/*
 * Requests "/user/getDailyCoin" with no params and turns the reply into a DailyCoinResult held in
 * responseBody. setVisitorPwd parses the JSON once to read "code". Only when that code is 0 does
 * it hand the same text to DailyCoinResult.parse, which parses it again for data.isget.
 */
package app.user.vip.task;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyCoinRequest extends SessionManager.BaseSessionMsg {
    public DailyCoinRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 for a missing "code", so {"data":{"isget":1}} counts as code 0 and
            // returns 1, while {"code":5} returns 2.
            int errcode = json.optInt("code");
            if (errcode != 0) {
                return 2;
            } else {
                responseBody = new DailyCoinResult().parse(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/user/getDailyCoin");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    /**
     * An inner, not static, class, so it needs a DailyCoinRequest instance; parse builds its
     * result on the same enclosing instance.
     */
    public class DailyCoinResult {
        public int isGet;

        public DailyCoinResult parse(String data) {
            DailyCoinResult result = new DailyCoinResult();
            // data must be non-null; empty text yields isGet 0.
            if (data.isEmpty()) {
                return result;
            }
            try {
                JSONObject json = new JSONObject(data);
                json.optInt("status", 0);
                json.optString("msg", "");
                JSONObject dataJson = json.optJSONObject("data");
                // A reply without a data object throws here and is caught, leaving isGet at 0.
                result.isGet = dataJson.optInt("isget", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
