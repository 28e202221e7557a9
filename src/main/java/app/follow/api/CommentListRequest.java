/*
 * Fetches one page of comments for a feed, paging by a last_id cursor, and parses the reply into a
 * CommentListPage of CommentBean items. The caller passes the previous page's lastId to get the
 * next page. getTextParam sends feed_id and last_id with the common parameters, and parseResponse
 * maps the reply to a status code.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.CommentBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListRequest extends SessionManager.BaseSessionMsg {
    public String feedId = "";
    public String lastId = "";
    public final Gson gson = new Gson();

    /**
     * One parsed page: the items, the has_more flag as the server sent it, and the cursor to pass
     * as lastId in the following request.
     */
    public static class CommentListPage {
        public ArrayList<CommentBean> items;
        public int hasMore;
        public String lastId;
    }

    public CommentListRequest(String feedId2, String lastId2, ResultCallback callback) {
        super(false);
        this.lastId = lastId2;
        this.feedId = feedId2;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/comment/list");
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
            CommentListPage page = new CommentListPage();
            // getInt throws if has_more is missing or not numeric, so such a reply ends as code 2
            // through the catch.
            page.hasMore = ret.getInt("has_more");
            ret.optString("msg");
            page.lastId = ret.optString("last_id");
            JSONArray data = ret.optJSONArray("data");
            // A missing or empty data array returns 4 and leaves responseBody unset, so callers
            // get no page object in that case, not even its cursor.
            if (data == null || data.length() <= 0) {
                return 4;
            }
            page.items = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // Each element is re-read as its JSON text and mapped by Gson into a CommentBean.
                String item = data.getString(i);
                CommentBean bean = this.gson.fromJson(item, CommentBean.class);
                page.items.add(bean);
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
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        if (commonParams != null) {
            // Common parameters are added first, so feed_id and last_id override any common keys
            // with those names.
            params.putAll(commonParams);
        }
        params.put("feed_id", this.feedId);
        params.put("last_id", this.lastId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
