/*
 * Builds a batchable session request to the "/live/beamAccess" path that sends the user and video
 * ids as "userid" and "vid". setVisitorPwd parses the response string into a BeamAccessInfo stored
 * in responseBody. It returns 1 on success and 2 for an empty string or unparsable JSON.
 */
package app.beam;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeamAccessRequest extends BaseSessionMsg {

    public static class BeamAccessInfo {
        public int enable;
        public int reason;
        public int limitLevel;
        public boolean talkMode;
    }

    public String userId;
    public String videoId;

    public BeamAccessRequest(String userId, String videoId, ResultCallback resultCallback) {
        super(false);
        this.userId = userId;
        this.videoId = videoId;
        // A null callback is replaced with a NoopCallback bound to this request, so callback3 is
        // never null after construction.
        this.callback3 = resultCallback != null ? resultCallback : new NoopCallback(this);
        this.canBatch = true;
    }

    @Override
    public String getRequestPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/live/beamAccess");
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject optJSONObject = new JSONObject(str).optJSONObject("data");
            BeamAccessInfo beamAccessInfo = new BeamAccessInfo();
            // optInt reads a missing or non-numeric key as 0, so absent fields leave enable,
            // reason and limitLevel at 0.
            beamAccessInfo.enable = optJSONObject.optInt("enable");
            beamAccessInfo.reason = optJSONObject.optInt("reason");
            beamAccessInfo.limitLevel = optJSONObject.optInt("limitlevel");
            // Only an "istalkmode" value of exactly 1 sets talkMode; 0, 2 or a missing key all
            // give false.
            beamAccessInfo.talkMode = optJSONObject.optInt("istalkmode") == 1;
            this.responseBody = beamAccessInfo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", this.userId);
        params.put("vid", this.videoId);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
