/*
 * Fetches one page of comments for a feed. The constructor fixes the page size at 10, and
 * getBaseUrlPath sends the uid, feed id, cid cursor and limit. setVisitorPwd turns the reply into
 * a CommentConfig holding the total count, the is_black flag and the parsed comments. Unlike the
 * add and delete requests, the uid here comes from the caller rather than from the signed-in
 * account.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.CommentConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public final class CommentListRequest extends SessionManager.BaseSessionMsg {
    public int limit;
    public String uid;
    public String feedId;
    public String commentId;

    public CommentListRequest(String uid, String feedId, String commentId, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.feedId = feedId;
        this.commentId = commentId;
        // Fixed page size, appended to the query as limit without URL encoding.
        this.limit = 10;

        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comment/getList");
    }

    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        JSONObject dataJson;
        JSONArray arr;
        long count;
        int isBlack;
        try {
            json = new JSONObject(resultData);
            int status = json.optInt("status");
            if (status == 200) {
                dataJson = json.optJSONObject("data");

                // Status 200 still returns 1 when data is absent, but responseBody is then left as
                // it was.
                if (dataJson != null) {
                    CommentConfig config = new CommentConfig();
                    count = dataJson.optLong("count");
                    config.setCommentCount(count);
                    isBlack = dataJson.optInt("is_black");
                    config.setIsBlack(isBlack);
                    arr = dataJson.optJSONArray("list");
                    // A missing list leaves the CommentConfig without a comment list, while count
                    // and is_black are still set on it.
                    if (arr != null) {
                        List<CommentBO> beans = new ArrayList<CommentBO>();
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject commentJson = arr.optJSONObject(i);
                            // Inserting at index 0 reverses the server's order: a list of a, b, c
                            // ends up as c, b, a.
                            beans.add(0, AppUtils.parseComment(commentJson));
                        }
                        config.setCommentList(beans);
                    }
                    responseBody = config;
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            // Malformed JSON falls through to the final return of 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("uid=" + URLEncoder.encode(uid, "UTF-8"))

                    .append("&feed_id=" + URLEncoder.encode("" + feedId, "UTF-8"))

                    .append("&cid=" + URLEncoder.encode("" + commentId, "UTF-8"))
                    .append("&limit=" + limit);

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
