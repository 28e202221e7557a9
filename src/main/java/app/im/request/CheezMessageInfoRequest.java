/*
 * Posts the message text to /cheezmessage/getInfo and builds a CheezInfo from the reply's data
 * object: two tip strings plus recent and live user lists. The content field set in the
 * constructor is encoded by getTextParam as the request body, while getParams returns null.
 * parseResponse fills responseBody and returns 1 on success or 2 otherwise. signEnabled is not set
 * by this constructor.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.letter.conversation.UserSummary;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奶酪会话页头部内容请求
 */
public class CheezMessageInfoRequest extends BaseSessionMsg {

    public String content;//消息内容

    /**
     * post 奶酪会话页头部内容请求
     * @param content_:消息内容
     * @param callback_
     */
    public CheezMessageInfoRequest(String content_, ResultCallback callback_) {
        // A null callback falls back to a NoopCallback so callback3 is always set.
        super(false);
        content = content_;
        if (null != callback_) {
            this.callback3 = callback_;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.apiUrl(new StringBuilder(), "/cheezmessage/getInfo");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String content) {
        // Null or empty reply text fails with 2 before any JSON parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(content);
            JSONObject jData  = jObj.optJSONObject("data");
            int status = jObj.optInt("status");
            // A non-200 status and a missing data object both count as failure; data must be
            // present because every later field is read from it.
            if (status != 200 || jData == null) {
                return 2;
            }

            CheezInfo cheezInfo = new CheezInfo();
            cheezInfo.innerTip = jData.optString("innerTip");
            cheezInfo.outerTip = jData.optString("outerTip");
            JSONArray jRecentList = jData.optJSONArray("recentList");
            JSONArray jLiveList = jData.optJSONArray("liveList");
            
            int i = 0;
            int listLength = 0;

            // A list is only created when its JSON array exists and has at least one entry, so
            // recentList or liveList stays null for an absent or empty array, never an empty
            // ArrayList, and callers must check for null. The assignment inside the condition sets
            // listLength for the loop bound.
            if (jRecentList != null && (listLength = jRecentList.length()) > 0) {
                cheezInfo.recentList = new ArrayList<UserSummary>();
                for (i = 0; i < listLength; i++) {
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is handed to UserSummary.fromJson.
                    cheezInfo.recentList.add(UserSummary.fromJson(jRecentList.optJSONObject(i)));
                }
            }

            if (jLiveList != null && (listLength = jLiveList.length()) > 0) {
                cheezInfo.liveList = new ArrayList<UserSummary>();
                for (i = 0; i < listLength; i++) {
                    cheezInfo.liveList.add(UserSummary.fromJson(jLiveList.optJSONObject(i)));
                }
            }
            responseBody = cheezInfo;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so malformed JSON also yields 2.
        return 2;
    }
    
    @Override
    public String getTextParam() {
        // The body holds a single content entry taken from the constructor argument.
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        return ParamEncoder.encode(params);

    }

    /**
     * Holder returned through responseBody; the tips are empty strings when absent because
     * optString is used, and either list may be null.
     */
    public static class CheezInfo {
        public String innerTip;
        public String outerTip;
        public ArrayList<UserSummary> recentList;
        public ArrayList<UserSummary> liveList;
    }
}
