/*
 * Loads one page of a user's videos from /video/getListByUid and turns the list into a
 * FeedListResult of FeedBO items with a hasNext flag, stored in responseBody. uid, page and
 * pageSize travel in the encoded base path, and getParams returns null.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.dynamic.request.FeedListResult;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.dynamic.presenter.bo.FeedBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户视频列表接口
 */

public class UserVideoListRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public String uid;
    public int pageSize;

    public UserVideoListRequest(String uid, int page, int pageSize, ResultCallback l) {
        super(true);
        this.page = page;
        this.uid = uid;
        this.pageSize = pageSize;
        callback3 = l == null ? new NoopCallback(this) : l;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/video/getListByUid");
    }

    @Override
    public int setVisitorPwd(String content) {
        // Null or empty content returns 2 without parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Any status other than 200 returns 2, including a missing one, which optInt reads as
            // 0.
            if (jsonObject.optInt("status") == 200) {
                FeedListResult result = new FeedListResult();

                JSONObject data = jsonObject.optJSONObject("data");
                // With status 200 but no data object, nothing is stored in responseBody and the
                // method still returns 1.
                if (data != null) {
                    final JSONArray list = data.optJSONArray("list");
                    final List<FeedBO> results = new ArrayList<>();
                    FeedBO bo;
                    if (list != null) {
                        // Entries that are not objects, or that parseFeed turns into null, are
                        // skipped, so [a, null, b] yields at most two feeds.
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject header = list.optJSONObject(i);
                            if (header != null) {
                                bo = AppUtils.parseFeed(header);
                                if (bo != null) {
                                    results.add(bo);
                                }

                            }
                        }
                    }
                    result.feeds.addAll(results);
                    // hasNext is true only for the exact string "1"; a missing key gives "" and so
                    // false.
                    result.hasNext = TextUtils.equals(data.optString("hasnext"), "1");
                    "1".equalsIgnoreCase(data.optString("unread"));
                    responseBody = result;
                }
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();

            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> map = new HashMap<>();

        map.put("uid", uid);
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");

        return ParamEncoder.encode(map);
    }
}
