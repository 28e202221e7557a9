/*
 * Sends a user id, a video id and an operation type to the manager gag endpoint. The form fields
 * come from getBaseUrlPath, and only the reply's status is checked.
 */
package app.manager.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteUserRequest extends SessionManager.BaseSessionMsg {
    public String userId;
    public String videoId;
    public int opType;

    public MuteUserRequest(String userId, String videoId, int opType, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.videoId = videoId;
        this.opType = opType;
        // callback3 always ends up non-null, because a NoopCallback is used when no callback is
        // given.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public int parseResponse(String body) {
        if (TextUtils.isEmpty(body)) return 2;
        try {
            // Returns 1 only for status 200; a missing status reads as 0 and gives 2.
            return new JSONObject(body).optInt("status") == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/manager/gag");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("vid", videoId);
        // The operation type is sent as its decimal string.
        params.put("optype", String.valueOf(opType));

        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        // Headers are merged after the request fields, so a header with the same key overwrites
        // userid, vid or optype.
        if (headers != null) params.putAll(headers);

        return ParamEncoder.encode(params);
    }
}
