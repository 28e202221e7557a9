/*
 * Loads one page of replies under a comment, paged by last_id, and parses them into a
 * ReplyListPage of CommentReplayInfo items. getTextParam sends comment_id and the cursor with the
 * common parameters. parseResponse returns 1 with the full page, 4 with an empty page, or 2 on
 * failure.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.CommentReplayInfo;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplyListRequest extends SessionManager.BaseSessionMsg {
    public String commentId;
    public Gson gson = new Gson();
    public String lastId;

    /**
     * One parsed page: the replies, the has_more flag and the cursor for the next request.
     */
    public static class ReplyListPage {
        public ArrayList<CommentReplayInfo> items;
        public int hasMore;
        public String lastId;
    }

    public ReplyListRequest(String commentId2, String lastId2, ResultCallback callback) {
        super(false);
        this.lastId = lastId2;
        this.commentId = commentId2;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/replylist");
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(s);
            if (ret.optInt("status") != 200) {
                return 2;
            }
            ReplyListPage page = new ReplyListPage();
            page.hasMore = ret.getInt("has_more");
            ret.optString("msg");
            page.lastId = ret.optString("last_id");
            JSONArray data = ret.optJSONArray("data");
            // Unlike the notice list, an empty or missing data array still stores the page and
            // returns 4. The stored page has its cursor and has_more but null items.
            if (data == null || data.length() <= 0) {
                this.responseBody = page;
                return 4;
            }
            page.items = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String item = data.getString(i);
                // responseBody briefly holds each parsed reply before it is added to the page. The
                // assignment after the loop replaces it with the page, so callers see only the
                // page on code 1.
                this.responseBody = this.gson.fromJson(item, CommentReplayInfo.class);
                page.items.add((CommentReplayInfo) this.responseBody);
            }
            this.responseBody = page;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf sends a null lastId as the text "null".
        params.put("last_id", String.valueOf(this.lastId));
        params.put("comment_id", this.commentId);
        // Common parameters are added last, so a common last_id or comment_id key overrides the
        // values above.
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
