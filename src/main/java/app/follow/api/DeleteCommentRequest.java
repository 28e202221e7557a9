/*
 * Asks the server to delete one comment by its id; the only outcome is the code from
 * parseResponse. It returns 1 when the reply's status is 200, and 2 for an empty body, any other
 * status or unparsable JSON. getTextParam sends comment_id on top of the common parameters.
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

public class DeleteCommentRequest extends SessionManager.BaseSessionMsg {
    public String commentId;

    public DeleteCommentRequest(String commentId2, ResultCallback callback) {
        super(false);
        this.commentId = commentId2;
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
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/delete");
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            // Only the status field is read; the rest of the reply is ignored and responseBody is
            // never set.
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
        // Put after the common parameters, so comment_id replaces any common entry with that key.
        params.put("comment_id", this.commentId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
