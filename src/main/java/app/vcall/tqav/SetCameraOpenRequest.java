/*
 * Builds a signed request that reports whether the camera is open in a vid. getParams sends the
 * vid, the flag as "1" or "0", and the logged-in user's id as tuid. The reply becomes 1 on status
 * 200 and 2 otherwise.
 */
package app.vcall.tqav;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCameraOpenRequest extends BaseSessionMsg {
    public String vid;
    public boolean open;

    public SetCameraOpenRequest(boolean isVisitor, String vid, boolean open, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        this.open = open;
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/setCameraOpen");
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
    public Map<String, String> getParams() {
        final Map<String, String> entries = new HashMap<>();
        entries.put("vid", vid);
        entries.put("open", open ? "1" : "0");
        // tuid is read from the account holder when getParams runs rather than when the request is
        // built, so it is the user logged in at that moment.
        entries.put("tuid", UserSession.AccountManagerHolder.getUserId());
        return entries;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
