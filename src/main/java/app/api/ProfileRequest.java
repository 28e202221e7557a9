/*
 * Fetches a user's profile from /cheezvhome/getprofile and parses the reply into an AccountInfo.
 * Both constructors set the callback, with a no-op one for null, and the same two flags. The
 * longer constructor also takes a video id, which getParams adds only when it is non-empty.
 */
package app.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

public class ProfileRequest extends SessionManager.BaseSessionMsg {

    public String userId;

    public String videoId;

    public int from;

    public ProfileRequest(String userId, String videoId, int from, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        this.from = from;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        canBatch = true;
        reportV2Enabled = true;
    }

    /**
     * Leaves videoId null, so no videoid parameter is sent.
     */
    public ProfileRequest(String userId, int from, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.from = from;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        canBatch = true;
        reportV2Enabled = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezvhome/getprofile");
    }

    @Override
    public int setVisitorPwd(String response) {
        // A null parse result fails with code 2; otherwise the AccountInfo becomes the response
        // body and 1 is returned.
        AccountInfo accountInfo = AccountInfo.parseFromResponse(response, 2);
        if (accountInfo != null) {
            responseBody = accountInfo;
            return 1;
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Adds userid and from through the helpers, then tuid as the signed-in user's id.
        CommonStrings.putIntEntry(CommonStrings.putEntry(map, "userid", userId), from, "", map, "from");
        map.put("tuid", UserSession.instance.getUserId());
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoid", videoId);
        }
        return map;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
