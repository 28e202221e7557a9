/*
 * Loads one page of feed posts for a user from an endpoint named by the caller, mapping each item
 * to a DynamicBean and collecting them in a DynamicListPage. The constructor's type string becomes
 * the last path segment. getTextParam sends the user, the last_id cursor and two fixed ids, and
 * parseResponse builds the page. Unlike the other requests here, the URL is built on the host from
 * ShareUrls.getH5Host.
 */
package app.follow.api;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.share.ShareUrls;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicListRequest extends SessionManager.BaseSessionMsg {
    public Gson gson = new Gson();
    public String lastId;
    /**
     * Last path segment of the endpoint; it is only assigned when the constructor's type is
     * non-empty.
     */
    public String path;
    public String userId;

    public static class DynamicListPage {
        public ArrayList<DynamicBean> items;
        public int hasMore;
        public String lastId;
    }

    public DynamicListRequest(String type, String userId2, String lastId2, ResultCallback callback) {
        super(false);
        this.lastId = lastId2;
        if (!TextUtils.isEmpty(type)) {
            this.path = type;
        }
        this.userId = userId2;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder stringBuilder = new StringBuilder();
        // For example, a type of "list" yields the H5 host followed by "/feed-app/v1/list".
        stringBuilder.append(ShareUrls.getH5Host());
        stringBuilder.append("/feed-app/v1/");
        stringBuilder.append(this.path);
        return stringBuilder.toString();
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
            DynamicListPage page = new DynamicListPage();
            page.hasMore = ret.getInt("has_more");
            ret.optString("msg");
            page.lastId = ret.optString("last_id");
            JSONArray data = ret.optJSONArray("data");
            // An empty or missing data array still publishes the page, with has_more and last_id
            // but null items, and returns 2, so callers can read the cursor even on this code.
            if (data == null || data.length() <= 0) {
                this.responseBody = page;
                return 2;
            }
            page.items = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                String item = data.getString(i);
                DynamicBean bean = this.gson.fromJson(item, DynamicBean.class);
                // After the Gson mapping, fillOtherData is also given the item's raw JSON text.
                bean.fillOtherData(item);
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
        // String.valueOf turns a null lastId into the text "null" rather than leaving the key out.
        params.put("last_id", String.valueOf(this.lastId));
        params.put("user_id", this.userId);
        params.put("pid", "3");
        params.put("posid", "8036");
        // Common parameters are merged last, so a common key named last_id, user_id, pid or posid
        // replaces the value set above.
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
