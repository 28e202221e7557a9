/*
 * Builds a signed request that sends a vid and a ruid to /tqavlive/enduser. The fields go out as
 * one encoded string from getBaseUrlPath while getParams returns null. The reply is reduced to 1
 * on status 200 and 2 otherwise.
 */
package app.vcall.tqav;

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

public class EndUserRequest extends BaseSessionMsg {
    public String vid;
    public String ruid;

    public EndUserRequest(boolean isVisitor, String vid, String ruid, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        this.ruid = ruid;
        // signEnabled is set for every instance, whatever the visitor flag passed to the
        // superclass.
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/enduser");
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> entries = new HashMap<>();
        entries.put("ruid", ruid);
        entries.put("vid", vid);
        return ParamEncoder.encode(entries);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
