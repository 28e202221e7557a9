/*
 * Request for "/index/followRecommend" that ApiRequestN adds to its batch under rid "recommend";
 * getParams and getBaseUrlPath return null.
 */
package app.follow.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendRequest extends SessionManager.BaseSessionMsg {

    public RecommendRequest(ResultCallback callback) {
        super(true);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/index/followRecommend");
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public int setVisitorPwd(String res) {
        // Returns 2 for an empty reply and 1 for any other. responseBody is set only when the
        // reply parses, and it holds a JSONObject rather than the raw string that ApiRequestN
        // stores.
        if (TextUtils.isEmpty(res)) {
            return 2;
        } else {
            JSONObject obj = null;
            try {
                obj = new JSONObject(res);
                responseBody = obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return 1;
    }
}
