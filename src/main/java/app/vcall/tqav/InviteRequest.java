/*
 * Builds a signed request that adds or cancels an invite for optUid in a vid. It marks whether the
 * anchor or an audience member sent it and includes the sender's camera state. Parameters go out
 * as one encoded string from getBaseUrlPath. The reply becomes 1 on status 200 and 2 otherwise.
 */
package app.vcall.tqav;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRequest extends BaseSessionMsg {
    public String vid;
    public String optUid;
    public boolean addInvite;
    public boolean cameraOn;
    public boolean fromAnchor;

    public InviteRequest(boolean isVisitor, String vid, String optUid, boolean addInvite, boolean cameraOn, boolean fromAnchor, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        this.optUid = optUid;
        this.addInvite = addInvite;
        this.cameraOn = cameraOn;
        this.fromAnchor = fromAnchor;
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/invite");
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
    public String getBaseUrlPath() {
        final HashMap<String, String> entries = new HashMap<>();
        entries.put("vid", vid);
        entries.put("opt_uid", optUid);
        // For example, addInvite=false, fromAnchor=true and cameraOn=true send type "cancel", from
        // "anchor" and isCameraOn "1".
        entries.put("type", addInvite ? "add" : "cancel");
        entries.put("from", fromAnchor ? "anchor" : "audience");
        entries.put("isCameraOn", cameraOn ? "1" : "0");
        return ParamEncoder.encode(entries);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
