/*
 * Sends a /family/quit request that removes the user uidToDel from the group groupId on behalf of
 * the signed-in user, and reports success only on a 200 status. The constructor stores both ids
 * and the callback. getBaseUrlPath gathers the signed-in uid, the group id, the target id, the IM
 * SDK device id and, when group chat is enabled in the SDK, chatSystem=3 before encoding them.
 * setVisitorPwd reads the reply.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 退群
public class FamilyQuitRequest extends BaseSessionMsg {
    public String groupId;
    public String uidToDel;

    public FamilyQuitRequest(String groupId, String userId, ResultCallback callback) {
        super(false);
        this.groupId = groupId;
        this.uidToDel = userId;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String str = "/family/quit";
        return CommonStrings.buildUrl(new StringBuilder(), str);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 only for status 200. Empty text, unparsable JSON or any other status give 2;
     * optInt reads a missing status as 0, which also gives 2.
     */
    @Override
    public int setVisitorPwd(String visitorPwd) {
        if (TextUtils.isEmpty(visitorPwd)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(visitorPwd);
            if (jSONObject.optInt("status") == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<String, String>();
        // uid comes from the current account when parameters are built, not from the constructor.
        params.put("uid", AccountManagerHolder.getUserId());
        params.put("gid", groupId);
        StringBuilder sb = CommonStrings.putParam(params, "uidtodel", uidToDel);
        sb.append(LVIMSDK.sharedInstance().getDeviceID());
        sb.append("");
        params.put("cmimDeviceId", sb.toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }

}
