/*
 * Sends a red packet id with the app headers to the grab path and stores the parsed top-level JSON
 * as responseBody. The state is 2 for an empty or invalid body, the status value itself when it
 * equals 3000001, and 1 for any other status.
 */
package app.live.request3;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketGrabRequest extends SessionManager.BaseSessionMsg {
    public String redPacketId;

    public RedPacketGrabRequest(String redPacketId, ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.redPacketId = redPacketId;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/redPacket/grab");
    }

    @Override
    public int setVisitorPwd(String result) {
        JSONObject resultObject = null;
        int state = 2;
        if (!TextUtils.isEmpty(result)) {
            try {
                resultObject = new JSONObject(result);
                // optInt gives 0 when status is absent, and 0 leads to state 1 below.
                int code = resultObject.optInt("status");
                if (code != 3000001) {
                    state = 1;
                } else {
                    // this status code is passed on as the result state
                    state = code;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stored even on failure: null for an empty body or invalid JSON, otherwise the whole
        // object rather than a data field.
        this.responseBody = resultObject;
        return state;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap();
        params.put("redPacketId", this.redPacketId);
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }
}
