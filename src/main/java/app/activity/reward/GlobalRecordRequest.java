/*
 * Requests the global draw record list for an activity, limited to pageSize rows. parseResponse
 * reads "data" with optJSONArray, so a missing or non-array "data" leaves the result null and
 * returns 2 without throwing. An empty array still yields a GlobalRecordResult with an empty list
 * and returns 1. Each record becomes a ClaimRecord.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.market.callback.ClaimRecord;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalRecordRequest extends BaseSessionMsg {

    public String actId;
    public int pageSize;// 页面行数

    /**
     * pageSize is stored as given and sent as a string, so 20 goes out as "20".
     */
    public GlobalRecordRequest(String actId, int pageSize, ResultCallback callback) {
        super(true);
        this.actId = actId;
        this.pageSize = pageSize;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/comdrawv2/global_record");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("act_id", actId);
        params.put("pageSize", pageSize + "");
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    public static class GlobalRecordResult {
        /**
         * Filled in response order; it is empty, not null, when "data" is an empty array.
         */
        public ArrayList<ClaimRecord> records;
    }

    @Override
    public int parseResponse(String s) {
        int resultCode = 2;
        if (TextUtils.isEmpty(s)) {
            return resultCode;
        }
        // result stays null unless "data" is an array, and that null is what the check after the
        // loop uses to decide between 1 and 2.
        GlobalRecordResult result = null;
        try {
            JSONObject jsonObj = new JSONObject(s);
            JSONArray array = jsonObj.optJSONArray("data");
            if (array != null) {
                result = new GlobalRecordResult();
                result.records = new ArrayList<ClaimRecord>();
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element makes getJSONObject throw JSONException, which aborts
                    // the whole parse with 2.
                    JSONObject item = array.getJSONObject(i);
                    if (item == null)
                        continue;
                    ClaimRecord record = new ClaimRecord();
                    // ClaimRecord fields come from differently named keys: name from "nickname",
                    // id from "level", title from "name" and amount from "value".
                    record.name = (item.optString("nickname"));
                    record.id = (item.optInt("level"));
                    record.title = (item.optString("name"));
                    record.amount = (item.optInt("value"));
                    item.optInt("type");
                    item.optInt("price");
                    result.records.add(record);
                }
            }
            if (result != null) {
                responseBody = result;
                resultCode = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
