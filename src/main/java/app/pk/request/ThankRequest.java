/*
 * Sends a thank for a PK to a target user, with target and pk_id in the parameter map. It returns
 * 1 for a status 200 response and 2 for empty text, any other status or invalid JSON. A null
 * callback becomes a NoopCallback.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThankRequest extends SessionManager.BaseSessionMsg {

    public String target;
    public String pkId;

    public ThankRequest(String target, String pkId, ResultCallback callback) {
        super(true);
        this.target = target;
        this.pkId = pkId;
        signEnabled = true;
        this.callback3 = callback != null ? callback : new NoopCallback();
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/livePk/thank");
    }

    @Override
    public int setVisitorPwd(String s) {
        try {
            if (TextUtils.isEmpty(s))
                return 2;
            JSONObject data = new JSONObject(s);
            int status = data.optInt("status");
            // Only status is checked and the data block is never read, so {"status":200} alone
            // counts as success.
            if (status == 200)
                return 1;
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("target", target);
        params.put("pk_id", pkId);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        // No path parameters; everything is sent through getParams.
        return null;
    }
}
