/*
 * Loads one page of notices, paged by the last_id cursor, and parses them into a NoticeListPage of
 * DynamicNoticeInfo items. getTextParam sends the cursor with the common parameters. parseResponse
 * returns 1 with the page as responseBody, or 2 for any failure, including a reply with no items.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.DynamicNoticeInfo;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListRequest extends SessionManager.BaseSessionMsg {
    public Gson gson = new Gson();
    public String lastId;

    /**
     * One parsed page: the items, the has_more flag and the cursor to send as lastId on the next
     * call.
     */
    public static class NoticeListPage {
        public ArrayList<DynamicNoticeInfo> items;
        public int hasMore;
        public String lastId;
    }

    public NoticeListRequest(String lastId2, ResultCallback callback) {
        super(false);
        this.lastId = lastId2;
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/notice/list");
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
            NoticeListPage page = new NoticeListPage();
            // getInt throws when has_more is missing, which the catch turns into code 2.
            page.hasMore = ret.getInt("has_more");
            ret.optString("msg");
            page.lastId = ret.optString("last_id");
            JSONArray data = ret.optJSONArray("data");
            // An empty or missing data array is treated like an error: 2 is returned and no page
            // is stored, so the has_more and last_id already read are lost.
            if (data == null || data.length() <= 0) {
                return 2;
            }
            // items is always null on a fresh page, so a new list is created for every reply.
            if (page.items == null) {
                page.items = new ArrayList<>();
            }
            for (int i = 0; i < data.length(); i++) {
                String item = data.getString(i);
                page.items.add(this.gson.fromJson(item, DynamicNoticeInfo.class));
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
        // A null lastId is sent as the text "null" by String.valueOf.
        params.put("last_id", String.valueOf(this.lastId));
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        // Common parameters are merged after last_id and replace it if they hold the same key.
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
