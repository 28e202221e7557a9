/*
 * Builds the join request for an anchor's group. anchorId is always sent and vid only when
 * present, with no body. parseResponse reads state and leftCoin from the reply's data object into
 * a JoinWelviLioResult kept in responseBody.
 */
package app.fans.model;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinWelviLioRequest extends SessionManager.BaseSessionMsg {
    public String anchorId;
    public String vid;

    public JoinWelviLioRequest(String anchorId, String vid, ResultCallback callback) {
        super(true);
        this.anchorId = anchorId;
        this.vid = vid;
        // Null callbacks are replaced by a NoopCallback, so callback3 always has a target.
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/welviLio/join");
    }

    /**
     * 获取给Server的参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("anchorID", anchorId);

        // An empty or null vid is left out entirely rather than sent as an empty value, while
        // anchorID is put in even when it is null.
        if (!TextUtils.isEmpty(vid)) {
            params.put("vid", vid);
        }
        return params;
    }

    /**
     * 构造body
     */
    @Override
    public String getBody() {
        return null;
    }

    /**
     * 解析json，成功返回1，失败返回2
     */
    @Override
    public int parseResponse(String result) {
        // Empty text, a missing data object or unparsable JSON all return 2 without setting
        // responseBody.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject resultObj = new JSONObject(result);
            JSONObject dataObj = resultObj.optJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            JoinWelviLioResult groupResult = new JoinWelviLioResult();
            // Missing fields read as 0: {"data":{"state":1}} gives state 1 and leftCoin 0.
            groupResult.state = dataObj.optInt("state");
            groupResult.leftCoin = dataObj.optInt("leftCoin");
            dataObj.optLong("expirationDate");
            responseBody = groupResult;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class JoinWelviLioResult {
        public int state;
        public int leftCoin;

        @Override
        public java.lang.String toString() {
            return "JoinWelviLioMessage.Result(state=" + state + ", leftCoin=" + leftCoin + ", expirationDate=)";
        }
    }
}
