/*
 * Session request that carries a list of invited user ids for a video id to
 * /tqavlive/invfriendmsg. getBaseUrlPath encodes the current user as tuid, invitedUids as inv_uids
 * and vid. setVisitorPwd maps the response's status to a result code.
 */
package app.live.audiencelist.callback;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsRequest extends SessionManager.BaseSessionMsg {
    public String vid;
    public String invitedUids;

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.AccountManagerHolder.getUserId());
        params.put("inv_uids", invitedUids);
        params.put("vid", vid);
        return ParamEncoder.encode(params);
    }

    public InviteFriendsRequest(boolean logSend, String videoId, String uids, ResultCallback callback) {
        super(logSend);
        this.signEnabled = true;
        this.vid = videoId;
        this.invitedUids = uids;

        // A null callback gets a NoopCallback bound to this request.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/tqavlive/invfriendmsg");
    }

    @Override
    public int setVisitorPwd(String body) {
        // Null or empty bodies return 2 without being parsed.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }

        int status;
        try {
            JSONObject jsonObject = new JSONObject(body);
            status = jsonObject.optInt("status");

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        // Only status 200 yields 1. Any other status, a missing status (optInt gives 0) or
        // malformed JSON yields 2. For example, {"status":200} gives 1, while {"status":500} or {}
        // gives 2.
        return status == 200 ? 1 : 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
