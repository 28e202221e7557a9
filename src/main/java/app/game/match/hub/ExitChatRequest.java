/*
 * Sends the /gameHub/exitChat request for one friend uid and reports whether the server confirmed
 * it. friend_uid is the only parameter; it is encoded by ParamEncoder in getBaseUrlPath, while
 * getParams returns null. setVisitorPwd returns 1 and sets responseBody to Boolean true only for
 * status 200 with data equal to 1.
 */
package app.game.match.hub;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitChatRequest extends BaseSessionMsg {
    public final String friendUid;

    public ExitChatRequest(boolean sign, String uid, ResultCallback callback) {
        super(sign);
        this.friendUid = uid;
        // signEnabled is set to true regardless of sign. A null callback is swapped for a
        // NoopCallback.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/exitChat");
    }

    @Override
    public int setVisitorPwd(String responseContent) {
        // An empty body, bad JSON, or any other status or data value returns 2 and leaves
        // responseBody unset.
        if (CommonStrings.logAndCheckEmpty("content: ", responseContent, responseContent)) {
            return 2;
        }
        try {
            JSONObject content = new JSONObject(responseContent);
            int anInt = content.optInt("status");
            int i = 2;
            if (anInt == 200 && content.optInt("data", 0) == 1) {
                i = 1;
                this.responseBody = Boolean.valueOf(true);
            }
            return i;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("friend_uid", this.friendUid);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
