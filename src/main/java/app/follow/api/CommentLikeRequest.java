/*
 * Sends a like or dislike for one comment and turns the server's JSON reply into a status code
 * plus an Integer result. The constructor fixes the target and picks the endpoint through action,
 * getTextParam supplies the form body, and parseResponse reads the reply.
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

public class CommentLikeRequest extends SessionManager.BaseSessionMsg {
    /**
     * Selects the endpoint: 0 posts to the like path, and any other value posts to the dislike
     * path.
     */
    public int action = 0;
    public String commentId;

    public CommentLikeRequest(int action2, String commentId2, ResultCallback callback) {
        super(false);
        this.action = action2;
        this.commentId = commentId2;
        this.parseJson = false;
        this.signEnabled = true;
        // Without a caller callback, a NoopCallback tied to this request is used, so callback3 is
        // set on every construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        if (this.action == 0) {
            return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/like");
        }
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/dislike");
    }

    @Override
    public int parseResponse(String s) {
        // An empty or null body counts as failure code 2.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(s);
            int status = ret.optInt("status");
            if (status == 200) {
                // On status 200 the result is data.is_like boxed as an Integer. A reply without a
                // data object throws JSONException and ends as 2.
                this.responseBody = Integer.valueOf(ret.getJSONObject("data").optInt("is_like"));
                return 1;
            } else if (status == 400) {
                // For status 400 only code 40201 sets a result (-1). Any other 400 code returns 10
                // and leaves responseBody as it was.
                if (ret.optInt("code") == 40201) {
                    this.responseBody = Integer.valueOf(-1);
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
            // Common parameters go in first, so the comment_id put afterwards wins over any common
            // entry of the same name.
            params.putAll(commonParams);
        }
        params.put("comment_id", this.commentId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
