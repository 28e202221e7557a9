/*
 * Sends a user id and a video id to the manager delete endpoint and maps the reply's status to a
 * result code. No other response data is kept.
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

public class RemoveManagerRequest extends SessionManager.BaseSessionMsg {
    public String userId;
    public String videoId;

    public RemoveManagerRequest(String userId, String videoId, ResultCallback callback) {
        super(false);
        this.userId = userId;
        this.videoId = videoId;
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
            // Mapping: 200 gives 1, 2006 gives 7, and 2005 or any other status gives 2. For
            // example, a body with status 2006 returns 7.
            int status = new JSONObject(body).optInt("status");
            if (status == 200) return 1;
            if (status == 2005) return 2;
            if (status == 2006) return 7;
        } catch (JSONException e) {
            // Parse errors fall through to the final return, so malformed JSON also yields 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/manager/delmanager");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        // The key here is videoid, whereas the mute request uses vid.
        params.put("videoid", videoId);

        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        // A header entry with a matching key replaces the user or video field.
        if (headers != null) params.putAll(headers);

        return ParamEncoder.encode(params);
    }
}
