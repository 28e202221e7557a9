/*
 * Requests one page of action entries from the server's getActionList endpoint and parses the
 * reply into a result holding the entries and a has-next flag. The constructor fixes the query
 * fields. getUrlPath and getBaseUrlPath turn those fields into the path and an encoded query
 * string. setVisitorPwd later receives the response text, parses it through parseResult and leaves
 * the result in responseBody.
 */
package app.shortvideo;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionListRequest extends BaseSessionMsg {
    public int page;
    public int pageSize;
    public String title;
    public String type;
    
    public class ActionListResult {
        public List<ActionItem> list;
        /**
         * Copied from the reply's "hasnext" field through optInt, so it is 0 when the field is
         * absent.
         */
        public int hasNext;
    }
    
    public class ActionItem {
        public String title;
        public String num;
    }

    public ActionListRequest(int page, int pageSize, String type, String title, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
        this.title = title;
        // A null callback is replaced by a NoopCallback, so callback3 is never null after
        // construction.
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }
    
    @Override
    public String getUrlPath() {
        StringBuilder stringBuilder = new StringBuilder();
        return CommonStrings.appendPath(stringBuilder, "/VideoActivity/getActionList");
    }
    
    @Override
    public String getBaseUrlPath() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Each value passes through "" + value before encoding, so a null type or title is
            // sent as the text "null" rather than left out.
            stringBuilder = stringBuilder.append("page=" + URLEncoder.encode("" + page, "UTF-8"))
            .append("&pageSize=" + URLEncoder.encode("" + pageSize, "UTF-8"))
            .append("&type=" + URLEncoder.encode("" + type, "UTF-8"))
            .append("&title=" + URLEncoder.encode("" + title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure yields an empty query string rather than a partial one.
            return "";
        }

        return stringBuilder.toString().trim();
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
    
    @Override
    public int setVisitorPwd(String str) {
        // Returns 1 only when the reply parses and its status is 200, and 2 otherwise; whenever 2
        // is returned, responseBody is null.
        int opt = 2;
        ActionListResult result = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                if (200 == json.getInt("status")) {
                    result = parseResult(json.getJSONObject("data"));
                    // opt is set after parseResult, so a missing or non-object "data" field throws
                    // first and 2 is kept.
                    opt = 1;
                }   
            } catch (JSONException e) { }
        }
        
        responseBody = result;
        return opt;
    }

    public final ActionListResult parseResult(JSONObject jSONObject) {
        // A missing "list" leaves result.list null, while an empty array gives an empty list.
        JSONArray dataArr = jSONObject.optJSONArray("list");
        ActionListResult result = new ActionListResult();
        if (dataArr != null) {
            result.list = new ArrayList<ActionListRequest.ActionItem>();
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject object = dataArr.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the list may be shorter than
                // the array.
                if (object != null) {
                    ActionItem actionItem = new ActionItem();
                    // optString turns missing fields into empty strings instead of throwing.
                    actionItem.title = object.optString("title");
                    actionItem.num = object.optString("num");
                    result.list.add(actionItem);
                }
            }
        } 
        result.hasNext = jSONObject.optInt("hasnext");
        return result;
    }
}
