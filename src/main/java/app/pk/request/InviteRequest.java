/*
 * Sends an invite for a target, with a stream id and a source, to "/livePk/invite". setVisitorPwd
 * reports success (1) only when the status is 200 and data.success equals 1. Any other outcome
 * returns 2, and nothing is stored in responseBody.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRequest extends BaseSessionMsg {
    public String target;
    public String streamId;
    public String source;

    public InviteRequest(boolean pkEnabled, String target, String streamId, String source, ResultCallback callback) {
        super(pkEnabled);
        this.target = target;
        this.streamId = streamId;
        this.source = source;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/invite");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int status = 0;
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            status = json.optInt("status");
            JSONObject data = json.optJSONObject("data");
            // A missing "data" object counts as success 0, so a status-200 reply without data
            // still fails.
            int isSuccess = data != null ? data.optInt("success") : 0;
            success = isSuccess == 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Both checks run after parsing, so e.g. status 200 with success 0 returns 2, as does
        // success 1 with status 500.
        if (status != 200 || !success) {
            return 2;
        }
        return 1;
    }


    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        // No user id is added here, unlike other requests in this package; only the three
        // constructor values are sent.
        paramsMap.put("target", target);
        paramsMap.put("streamid", streamId);
        paramsMap.put("source", source);
        return ParamEncoder.encode(paramsMap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
