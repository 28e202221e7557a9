/*
 * Asks /familyTask/redhot whether the redhot flag is set for one family, sending family_id as the
 * only parameter. On a 200 reply, the redhot field of the data object becomes a boolean inside a
 * RedHotResult, which is stored in responseBody for the callback.
 */
package app.im.request;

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

public class FamilyRedHotRequest extends BaseSessionMsg {

    public String familyId;

    public FamilyRedHotRequest(String familyId, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/familyTask/redhot";
        return CommonStrings.buildUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 with a RedHotResult in responseBody on status 200. Empty text, bad JSON or another
     * status give 2. A redhot value of 1 gives redHot true; 0, a missing field or any other number
     * gives false.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        if (TextUtils.isEmpty(visitorPwd)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(visitorPwd);
            if (jSONObject.optInt("status") == 200) {
                JSONObject data = jSONObject.optJSONObject("data");
                int status = data.optInt("redhot");
                RedHotResult redHotStatus = new RedHotResult();
                redHotStatus.redHot = status == 1;
                this.responseBody = redHotStatus;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        return ParamEncoder.encode(params);
    }

    /**
     * Parsed reply held in responseBody after a successful call.
     */
    public static class RedHotResult {
        public boolean redHot;
    }
}
