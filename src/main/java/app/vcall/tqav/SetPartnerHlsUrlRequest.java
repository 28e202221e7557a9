/*
 * Builds a signed request to /tqav/setPartnerHlsUrl saying a partner joined or left, with the
 * partner's stream url and a provider tag. The constructor maps its arguments to strings, and
 * getParams sends them while getBaseUrlPath returns null. The reply becomes 1 on status 200 and 2
 * otherwise.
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

public class SetPartnerHlsUrlRequest extends BaseSessionMsg {

    public String vid;
    public String hlsUrl;
    //String 	action 		join 或 leave
    public String action;
    public String partnerUid;
    public String provider;

    public SetPartnerHlsUrlRequest(boolean isVisitor, String vid, String hlsUrl, String partnerUid,
                                   int vpid, boolean join, ResultCallback cb) {
        super(isVisitor);
        this.vid = vid;
        // hlsUrl is passed through concatStrings with an empty suffix before it is stored.
        this.hlsUrl = CommonStrings.concatStrings(hlsUrl, "");
        this.action = join ? "join" : "leave";
        this.partnerUid = partnerUid;
        // provider 4 is reported as "jg", every other provider as "tcl"
        if (vpid == 4) {
            this.provider = "jg";
        } else {
            this.provider = "tcl";
        }
        signEnabled = true;
        this.callback3 = cb != null ? cb : new NoopCallback(this);
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/tqav/setPartnerHlsUrl");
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
        entries.put("hlsurl", hlsUrl);

        entries.put("partner_uid", partnerUid);
        entries.put("vprovider", provider);
        // The same hlsUrl is sent a second time under "jgstr", whichever provider was chosen.
        entries.put("jgstr",hlsUrl);

        entries.put("action", action);
        return entries;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
