/*
 * Builds a signed mute change for a user's sound in a vid. The constructor turns its booleans into
 * the string flags that getParams sends, and getBaseUrlPath returns null. The reply is reduced to
 * 1 on status 200 and 2 otherwise.
 */
package app.vcall.tqav;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteRequest extends BaseSessionMsg {
    public String vid;
    public String type;
    public String soundUid;
    public String vtype;
    public String isSelf;

    public MuteRequest(boolean isVisitor, boolean open, String vid, String soundUid, String vtype, boolean isSelf, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        // The flag is inverted: open=true is sent as type "0" and open=false as type "1".
        this.type = open ? "0" : "1";
        // soundUid is passed through concatStrings with an empty suffix before it is stored.
        this.soundUid = CommonStrings.concatStrings(soundUid, "");
        this.vtype = vtype;
        // Stored as "1" or "0" and sent under "isself".
        this.isSelf = isSelf ? "1" : "0";
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqavlive/mute");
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
        entries.put("vid",vid);
        entries.put("type", type);
        entries.put("sounduid", soundUid);
        entries.put("vtype", vtype);
        entries.put("isself", isSelf);
        return entries;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
