/*
 * Posts to /familyTask/setReady for a family, with a fixed type of chatmsg and the current
 * account's uid as tuid, and returns the reply's expire_time. The constructor captures the uid
 * once, so a later account change does not alter a request that is already built.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyTaskReadyRequest extends BaseSessionMsg {

    public String familyId;
    public String type;
    public String tuid;

    public FamilyTaskReadyRequest(String familyId, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        // The type is always chatmsg; no constructor takes another value.
        this.type = "chatmsg";
        this.tuid = AccountManagerHolder.getAccount().uid;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/familyTask/setReady";
        return CommonStrings.buildUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 with expire_time as a boxed Long in responseBody on status 200; a missing
     * expire_time yields 0. Empty text, bad JSON or another status give 2 and leave responseBody
     * untouched.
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
                long expireTime = data.optLong("expire_time");
                this.responseBody = expireTime;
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
        params.put("type", type);
        params.put("tuid", tuid);
        return ParamEncoder.encode(params);
    }

}
