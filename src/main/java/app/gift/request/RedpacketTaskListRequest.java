/*
 * Describes the red-packet task list call: it sends vid with a fixed ptver of 8 to
 * /giftV2/redpktTaskLists. It parses data.dataList into a list of Gift items, stored as
 * GiftListItem entries in responseBody. Empty content or a JSONException returns 2, success
 * returns 1. Other runtime exceptions thrown during parsing are not caught here.
 */
package app.gift.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.gift.model.Gift;
import app.gift.model.GiftListItem;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包任务
 */
public class RedpacketTaskListRequest extends SessionManager.BaseSessionMsg {
    public String vid;

    public RedpacketTaskListRequest(String vid, ResultCallback cb) {
        super(false);
        this.vid = vid;
        // A null callback is replaced by NoopCallback, so callback3 is never null.
        callback3 = cb != null ? cb : new NoopCallback(this);
    }

    public static class RedpacketTaskListResponse {
        public ArrayList<GiftListItem> tasks;
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        builder.append("/giftV2/redpktTaskLists");
        return builder.toString();
    }

    @Override
    public int setVisitorPwd(String content) {
        JSONObject jsonObject;

        //解析失败
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        RedpacketTaskListResponse tasks = new RedpacketTaskListResponse();
        tasks.tasks = new ArrayList<>();
        try {
            jsonObject = new JSONObject(content);
            JSONObject r = new JSONObject(jsonObject.getString("data"));
            int danmakuGold = r.optInt("danmakuGold", 0);
            String countryCode = r.optString("countryCode");
            String area = r.optString("area");
            JSONArray dataList = r.getJSONArray("dataList");
            if (dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    Gift gift = Gift.parse(dataList.getJSONObject(i));
                    // Compiles only because Gift is assignable to GiftListItem, the list's element
                    // type.
                    tasks.tasks.add(gift);
                }
            }

            responseBody = tasks;
        } catch (JSONException e) {
            //解析失败
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        // Fixed at 8 for every request, unlike GiftListRequest, which sends 18 only for scene 1.
        params.put("ptver", "8");
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
