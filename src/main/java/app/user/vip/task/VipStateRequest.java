/*
 * Requests "/user/vipstate" with a type parameter and canBatch set. On a reply whose code is 0, it
 * stores VipStateInfo.parse of the same text as responseBody.
 */
package app.user.vip.task;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.BasePayController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipStateRequest extends SessionManager.BaseSessionMsg {
    public VipStateRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // type is BasePayController.MIN_API_LEVEL sent as its decimal string.
        params.put("type", String.valueOf(BasePayController.MIN_API_LEVEL));
        return params;
    }

    @Override
    public int setVisitorPwd(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // A missing code reads as 0 and is parsed; any non-zero code returns 2 without
            // touching responseBody.
            int errcode = json.optInt("code");
            if (errcode != 0) {
                return 2;
            } else {
                // Invalid JSON never reaches this line, because the first JSONObject throws and 2
                // is returned.
                responseBody = VipStateInfo.parse(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/user/vipstate");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
