/*
 * Defines the session request that sets another user's invisible-blacklist state through
 * /UserPrivacy/setUserInvisibleBlack, encoding the current uid, optype and target_uid. Any status
 * 200 reply returns 1 and keeps the raw body string as responseBody. An empty, malformed or
 * non-200 reply returns 2.
 */
package app.privacy.list.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBlacklistRequest extends BaseSessionMsg {

    /**
     * The operation code sent as optype. The caller shown here passes the user's current invisible
     * value.
     */
    public int optype;
    public String targetUid;

    public SetBlacklistRequest(int optype, String targetUid, ResultCallback callback) {
        super(false);
        this.optype = optype;
        this.targetUid = targetUid;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/UserPrivacy/setUserInvisibleBlack");
    }

    @Override
    public int setVisitorPwd(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                this.responseBody = s;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.instance.getUid());
        // optype is sent as decimal text, so 1 becomes "1". A null targetUid goes into the map
        // unchanged.
        params.put("optype", String.valueOf(optype));
        params.put("target_uid", targetUid);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
