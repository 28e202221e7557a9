/*
 * Builds a session request to /bag/newChoseAttr that sends the session uid and an attribute id,
 * and parses the JSON reply. setVisitorPwd reads the "data" object and stores an AttrDetail
 * carrying its id as the response body. It returns 1 on success, and 2 for an empty body, a
 * missing data object, an empty id or malformed JSON.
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

public class AttrDetailRequest extends SessionManager.BaseSessionMsg {
    public String attrId;
    public AttrDetailRequest(String id, ResultCallback callback3) {
        super(true);
        this.attrId = id;
        // A null callback is replaced by a NoopCallback bound to this request, so callers may pass
        // null.
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/bag/newChoseAttr");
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
                AttrDetail detail = new AttrDetail();
                detail.id = data.optString("id");
                data.optInt("type");
                data.optString("img");
                data.optInt("effect");
                if (!TextUtils.isEmpty(detail.id)) {
                    this.responseBody = detail;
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
        params.put("uid", UserSession.instance.getUid());
        // The uid comes from the current UserSession, not from the constructor.
        params.put("attr_id", attrId);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    public static class AttrDetail {
        public String id;
    }
}
