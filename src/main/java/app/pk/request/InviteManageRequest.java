/*
 * Sends vid, an open flag, a type and the current user id to "/livePk/inviteManage" and checks
 * only the reply status; no response body is stored. setVisitorPwd returns 1 for status 200. It
 * returns 2 for an empty reply, unparsable JSON or any other status.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteManageRequest extends BaseSessionMsg {

    public String vid;
    public boolean open;
    public String type;

    public InviteManageRequest(boolean pkEnabled, String type, String vid, boolean open, ResultCallback callback) {
        super(pkEnabled);
        this.vid = vid;
        this.open = open;
        this.type = type;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/inviteManage");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int status = 0;
        try {
            // A reply without "status" reads as 0, which the check below treats as a failure.
            status = new JSONObject(response).optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status != 200) {
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        // The boolean is sent as "1" for true and "0" for false.
        paramsMap.put("open", (open ? 1 : 0) + "");
        paramsMap.put("uid", new StringBuilder().append(UserSession.instance.getUserId()).append("").toString());
        paramsMap.put("type", type);
        return ParamEncoder.encode(paramsMap);
    }

}
