/*
 * Fetches dialog information and keeps the response's data.type and data.dataStr in a DialogInfo
 * as responseBody. The request is batchable with priority 1, and its base URL path is built by
 * ParamEncoder from an empty map.
 */
package app.startup.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfoRequest extends BaseSessionMsg {

    public static class DialogInfo {
        public int type;
        public String dataStr;
    }

    public DialogInfoRequest(ResultCallback callback, String requestTag) {
        // Unlike CmsMessageRequest, this request is built with super(false) and may be batched; a
        // null callback is replaced by a NoopCallback.
        super(false);
        canBatch = true;
        priority = 1;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            callback3 = new BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendAndBuild(new StringBuilder(), "/dialog/getDialogInfo");
    }

    /**
     * Returns 1 with a DialogInfo when the body has a "data" object. An empty body, a missing
     * "data" or invalid JSON returns 2. A missing type becomes 0 and a missing dataStr becomes "".
     */
    @Override
    public int setVisitorPwd(String bodyStr) {
        if (TextUtils.isEmpty(bodyStr)) {
            return 2;
        }
        try {
            JSONObject jo = new JSONObject(bodyStr);
            JSONObject dataObj = jo.optJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            DialogInfo dialog = new DialogInfo();
            dialog.type = dataObj.optInt("type");
            dialog.dataStr = dataObj.optString("dataStr");
            responseBody = dialog;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        // No parameters are added, so ParamEncoder encodes an empty map.
        HashMap<String, String> signParams = new HashMap<>();
        return ParamEncoder.encode(signParams);
    }
}
