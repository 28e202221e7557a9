/*
 * Defines the session request that changes one of the current user's invisibility settings through
 * /UserPrivacy/setInvisibleStatus, encoding the uid, the field name and the status value. A status
 * 200 reply returns 1 and keeps the raw body as responseBody. Anything else, including an empty
 * body or bad JSON, returns 2.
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

public class SetInvisibleStatusRequest extends BaseSessionMsg {
    /**
     * The name of the setting to change, sent as field.
     */
    public String field;
    public int status;


    public SetInvisibleStatusRequest(String field, int status, ResultCallback callback) {
        super(false);
        this.field = field;
        this.status = status;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/UserPrivacy/setInvisibleStatus");
    }

    @Override
    public int setVisitorPwd(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            // This local status is the reply's status code, and it hides the status field that was
            // sent.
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
        params.put("field", field);
        // The status field is sent as decimal text.
        params.put("status", String.valueOf(status));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
