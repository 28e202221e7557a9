/*
 * Likes or unlikes a feed post and reports the outcome in one of two ways. It can give a status
 * code with an Integer result, or, through the JSONObject overload of parseResponse, hand the raw
 * JSON to a JsonResponseCallback. The constructor selects the endpoint via action, getTextParam
 * sends feed_id, and errors passed to onError are dropped.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.JsonResponseCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedLikeRequest extends SessionManager.BaseSessionMsg {
    /**
     * 1 selects the dislike path and any other value the like path; this is the reverse of
     * CommentLikeRequest, where 0 selects like.
     */
    public int action;
    public String feedId;

    public FeedLikeRequest(String feedId2, int action2, ResultCallback callback) {
        super(false);
        this.feedId = feedId2;
        this.action = action2;
        this.parseJson = false;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public void parseResponse(JSONObject jsonRet) {
        if (this.callback3 != null) {
            ResultCallback resultCallback = this.callback3;
            // Forwards the JSON only when the callback implements JsonResponseCallback; other
            // callbacks get nothing from this overload.
            if (resultCallback instanceof JsonResponseCallback) {
                ((JsonResponseCallback) resultCallback).onJsonResult(jsonRet);
            }
        }
    }

    @Override
    public String getBaseUrlPath() {
        if (this.action == 1) {
            return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/feed/dislike");
        }
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/feed/like");
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(s);
            int status = ret.optInt("status");
            if (status == 200) {
                // On status 200 the result is data.is_like as an Integer. A missing data object
                // throws and ends as 2.
                this.responseBody = Integer.valueOf(ret.getJSONObject("data").optInt("is_like"));
                return 1;
            } else if (status == 400) {
                // Status 400 always sets a negative result and returns 10: -1 for code 40201, -2
                // for code 40004 and -3 for any other code. For example, a reply
                // {"status":400,"code":40004} yields responseBody -2 and code 10.
                if (ret.optInt("code") == 40201) {
                    this.responseBody = Integer.valueOf(-1);
                } else if (ret.optInt("code") == 40004) {
                    this.responseBody = Integer.valueOf(-2);
                } else {
                    this.responseBody = Integer.valueOf(-3);
                }
                return 10;
            } else {
                return 2;
            }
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
        params.put("feed_id", this.feedId);
        return ParamEncoder.encode(params);
    }

    /**
     * Empty body: an error handed to this request is not reported anywhere by this class.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
