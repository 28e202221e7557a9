/*
 * Sends a new comment, or a reply when parentId is set, for one feed. The constructor copies the
 * feed's id, legacy URL and type value out of the FeedBO. getBaseUrlPath joins those with the
 * signed-in account uid into a URL-encoded query string for the /comment/add path that getToken
 * passes to CommonStrings.buildUrl. setVisitorPwd reads the JSON reply, keeps the new comment id
 * in responseBody on success and returns the result code.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加评论 /comment/add
 */
public final class CommentAddRequest extends SessionManager.BaseSessionMsg {

    /**
     * Read from the signed-in account when the object is built, so a later account switch does not
     * change an already created request.
     */
    public String uid = UserSession.AccountManagerHolder.getUid();
    public String feedId;
    public String sourceId;
    public String commentType;
    public String parentId;
    public String content;

    public CommentAddRequest(FeedBO bo, String parentId, String content, ResultCallback callback) {
        super(true);
        this.feedId = bo.getFeedId();
        this.sourceId = bo.getLegacyUrl();
        this.commentType = bo.getType().getValue();
        this.parentId = parentId;
        this.content = content;

        // A null callback is replaced by a NoopCallback, so this constructor never leaves
        // callback3 null.
        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);

    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comment/add");
    }

    /**
     * Returns 1 for status 200, 4 for 400, and 2 for any other status or for text that is not
     * JSON. For example, a reply of {"status":200,"data":{"cid":"c9"}} leaves "c9" in
     * responseBody.
     */
    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        int status;
        String cId = "";
        try {
            json = new JSONObject(resultData);
            status = json.optInt("status");
            if (status == 200) {
                JSONObject dataJson = json.optJSONObject("data");
                cId = dataJson.optString("cid");
                responseBody = cId;
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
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
            // The "" + prefix turns a null feed id, source id, type, parent id or content into the
            // text null before encoding.
            sb.append("uid=" + URLEncoder.encode(uid, "UTF-8"))

                    .append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"))

                    .append("&sid=" + URLEncoder.encode("" + sourceId, "UTF-8"))
                    .append("&type=" + URLEncoder.encode("" + commentType, "UTF-8"))
                    .append("&pid=" + URLEncoder.encode("" + parentId, "UTF-8"))
                    .append("&content=" + URLEncoder.encode("" + content, "UTF-8"));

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
