/*
 * Posts family_id and the target user tuid to /family/setmain and maps the reply status to a
 * result code. Only the 1241 status leaves a value in responseBody, an hour count taken from the
 * reply.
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

public class FamilySetMainRequest extends BaseSessionMsg {

    public String familyId;
    public String targetUid;

    public FamilySetMainRequest(String familyId, String targetUid, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.targetUid = targetUid;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/family/setmain";
        return CommonStrings.buildUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Status 200 gives 1, 404 gives 4 and 1241 gives 8. Empty text, bad JSON or any other status
     * give 2 and leave responseBody untouched.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        if (TextUtils.isEmpty(visitorPwd)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(visitorPwd);
            int retCode = jSONObject.optInt("status");
            if (retCode == 404) {
                return 4;
            } else if (retCode == 1241) {
                JSONObject data = jSONObject.optJSONObject("data");
                // Falls back to 48 both when data is absent and when data lacks hour. For example,
                // {"status":1241,"data":{}} stores 48, and {"status":1241,"data":{"hour":12}}
                // stores 12.
                int hour = data != null ? data.optInt("hour", 48) : 48;
                // Stored as a boxed Integer, so readers must cast responseBody to match.
                responseBody = hour;
                return 8;
            }
            if (retCode == 200) {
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
        params.put("tuid", targetUid);
        return ParamEncoder.encode(params);
    }

}
