/*
 * Builds the request that leaves the group named by groupId. The id goes out as a query parameter
 * and no body is sent. parseResponse turns the reply's data.state into an ExitWelviLioResult and
 * stores it in responseBody.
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

public class ExitWelviLioRequest extends SessionManager.BaseSessionMsg {
    public String groupId;

    public ExitWelviLioRequest(String groupId, ResultCallback callback) {
        super(true);
        this.groupId = groupId;
        // A NoopCallback stands in when the caller passes null, so callback3 is never null after
        // construction.
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/welviLio/exit");
    }

    /**
     * 获取给Server的参数
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("groupID", groupId);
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
        // Empty text, a reply without a data object, or malformed JSON all give 2 and leave
        // responseBody unset.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject resultObj = new JSONObject(result);
            JSONObject dataObj = resultObj.optJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            ExitWelviLioResult groupResult = new ExitWelviLioResult();
            // optInt yields 0 when state is absent, so {"data":{}} still succeeds with state 0,
            // while {"data":{"state":3}} gives state 3.
            groupResult.state = dataObj.optInt("state");
            responseBody = groupResult;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class ExitWelviLioResult {
        public int state;

        @Override
        public java.lang.String toString() {
            return "ExitWelviLioMessage.Result(state=" + state + ')';
        }
    }
}
