/*
 * Asks the server to delete one feed post by its id and reports the outcome only as a code.
 * parseResponse returns 1 for status 200, and 2 for an empty body, any other status or unparsable
 * JSON. getTextParam sends feed_id on top of the common parameters.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFeedRequest extends SessionManager.BaseSessionMsg {
    public String feedId;

    public DeleteFeedRequest(String feedId2, ResultCallback callback) {
        super(false);
        this.feedId = feedId2;
        this.signEnabled = true;
        // Falls back to a NoopCallback built on this request when the caller gives none.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/feed/delete");
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            // Only the status field is checked; responseBody is left untouched on every path.
            if (new JSONObject(s).optInt("status") != 200) {
                return 2;
            }
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        // Put after the common parameters, so feed_id wins over a common entry with the same key.
        params.put("feed_id", this.feedId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
