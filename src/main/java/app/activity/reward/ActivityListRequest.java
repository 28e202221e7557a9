/*
 * Fetches the activity-center list. getPath names the endpoint, and getParams and getBody send
 * nothing. parseResponse turns each entry of the response's "data" array into an ActivityItem,
 * stores the list in responseBody and returns 1. An empty response string returns 2 before any
 * parsing, and a parse failure returns 2 with responseBody left unchanged.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityListRequest extends BaseSessionMsg {

    /**
     * A null callback is replaced with a NoopCallback bound to this request, so callback3 is never
     * null once the constructor finishes.
     */
    public ActivityListRequest(ResultCallback callback) {
        super(true);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/activityCenter/lists");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String dataString) {
        int resultCode = 2;
        if (TextUtils.isEmpty(dataString)) {
            return resultCode;
        }
        List<ActivityItem> items = new ArrayList<ActivityItem>();
        try {
            JSONObject jsonObj = new JSONObject(dataString);
            // getJSONArray throws when "data" is missing or is not an array; the catch then leaves
            // the result at 2.
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                ActivityItem item = new ActivityItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                // Missing keys fall back to defaults: optInt gives 0 and optString gives an empty
                // string. An absent "activity_id" therefore overwrites the "0" default with "".
                item.id = obj.optInt("id");
                item.activityId = obj.optString("activity_id");
                item.templateId = obj.optString("template_id");
                obj.optString("area");
                obj.optInt("type", 0);
                obj.optLong("start_time", 0L);
                obj.optLong("end_time", 0L);
                item.icon = obj.optString("icon");
                item.name = obj.optString("name");
                item.templateType = obj.optInt("template_type", 0);
                item.status = obj.optInt("status", 0);
                item.url = obj.optString("url");
                items.add(item);
            }
            // responseBody is assigned only after every entry parses, so a bad element anywhere
            // discards the whole list.
            responseBody = items;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public static class ActivityItem {
        /**
         * The "0" defaults only survive on items built outside parseResponse, because parsing
         * always assigns these fields.
         */
        public String activityId = "0";
        public int id;
        public String name;
        public int status;
        public String icon;
        public String templateId = "0";
        public int templateType;
        public String url;
    }
}
