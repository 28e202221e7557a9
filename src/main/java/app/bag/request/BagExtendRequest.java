/*
 * Session request to /bag/extend for one attribute id, sent together with the current session uid.
 * The reply's data object becomes an ExtendInfo holding id, status, remaining time and current
 * gold. setVisitorPwd returns 1 when that object has a non-empty id. It returns 2 otherwise,
 * including for empty text or JSON that fails to parse.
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

public class BagExtendRequest extends SessionManager.BaseSessionMsg {
    public String attrId;
    public BagExtendRequest(String id, ResultCallback callback3) {
        super(true);
        this.attrId = id;
        // A null callback falls back to a NoopCallback bound to this request.
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/bag/extend");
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
                ExtendInfo info = new ExtendInfo();
                info.id = data.optString("id");
                // status defaults to 0 when its key is missing, and optInt does the same for
                // remainTime and curGold.
                info.status = data.optInt("status", 0);
                data.optInt("type");
                data.optInt("effect");
                info.remainTime = data.optInt("remainTime");
                info.curGold = data.optInt("curGold");
                if (!TextUtils.isEmpty(info.id)) {
                    this.responseBody = info;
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
        params.put("attr_id", attrId);
        return params;
    }

    /**
     * This is the response body handed to the callback; its fields stay 0 when the server omits
     * them.
     */
    public static class ExtendInfo {
        public String id;
        public int status = 0;
        public int remainTime;
        public int curGold;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
