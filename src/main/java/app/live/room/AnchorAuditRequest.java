/*
 * Submits an audit application for one live session, identified by vid, to /anchor/auditApply with
 * signing enabled. The reply is judged only by its status field: 200 gives 1 and anything else
 * gives 2. No response body object is stored.
 */
package app.live.room;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorAuditRequest extends BaseSessionMsg {
    public String vid;

    public AnchorAuditRequest(String vid, ResultCallback callback) {
        super(true);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new BaseSessionMsg.NoopCallback(this);
        }
        this.vid = vid;
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/anchor/auditApply");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * ret stays 2 when the text is not valid JSON, including empty text, because the JSONException
     * is caught before ret becomes 1.
     */
    @Override
    public int setVisitorPwd(String response) {
        int ret = 2;

        try {
            JSONObject jSONObject = new JSONObject(response);
            int optInt = jSONObject.optInt("status");
            if (optInt != 200) {
                return 2;
            }
            ret = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("vid", vid);
        return ParamEncoder.encode(hashMap);
    }
}
