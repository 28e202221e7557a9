/*
 * Asks the server to remove one comment from a feed. The constructor records the feed and comment
 * ids, and getBaseUrlPath encodes them with the signed-in account uid into a query string for the
 * /comment/del path from getToken. setVisitorPwd only maps the reply's status to a result code and
 * stores no responseBody.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除评论
 */
public final class CommentDeleteRequest extends SessionManager.BaseSessionMsg {

    public String uid = UserSession.AccountManagerHolder.getUid();
    public String feedId;
    public String commentId;

    public CommentDeleteRequest(String feedId, String commentId, ResultCallback callback) {
        super(true);
        this.feedId = feedId;
        this.commentId = commentId;

        // Without a caller callback, a NoopCallback fills callback3.
        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);

    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comment/del");
    }

    /**
     * Status 200 gives 1, 400 gives 4, anything else gives 2. Unparsable text returns 2 from the
     * catch before status is checked. A missing status reads as 0, so it also gives 2.
     */
    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        int status;
        try {
            json = new JSONObject(resultData);
            status = json.optInt("status");

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 200) {
            return 1;
        }
        if (status == 400)
            return 4;
        else
            return 2;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("uid=" + URLEncoder.encode(uid, "UTF-8"))

                    .append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"))

                    .append("&comment_id=" + URLEncoder.encode("" + commentId, "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
