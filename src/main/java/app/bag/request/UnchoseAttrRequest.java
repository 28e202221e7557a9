/*
 * Session request to /bag/unChose that sends the current session uid with an attribute id. The
 * reply's data object yields an UnchoseAttr holding its id. setVisitorPwd returns 1 when that id
 * is non-empty, and 2 for empty text, missing data, an empty id or JSON that cannot be parsed.
 */
package app.bag.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnchoseAttrRequest extends SessionManager.BaseSessionMsg {
    /**
     * Holds the id passed to the constructor, which getParams sends as attr_id.
     */
    public String uid;
    public UnchoseAttrRequest(String id, ResultCallback callback3) {
        super(true);
        uid = id;
        // A null callback becomes a NoopCallback.
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/bag/unChose");
    }

    @Override
    public int setVisitorPwd(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject root = new JSONObject(text);
                JSONObject data = root.optJSONObject("data");
                if (data == null) {
                    return 2;
                }
                UnchoseAttr unchoseAttr = new UnchoseAttr();
                unchoseAttr.id = data.optString("id");
                data.optInt("type");
                data.optString("img");
                data.optInt("effect");
                if (!TextUtils.isEmpty(unchoseAttr.id)) {
                    this.responseBody = unchoseAttr;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The uid parameter is taken from UserSession, while the field above fills attr_id.
        params.put("uid", UserSession.instance.getUid());
        params.put("attr_id", uid);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class UnchoseAttr {
        public String id;
    }
}
