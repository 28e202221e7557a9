/*
 * Likes a feed or object. The constructor takes feed id, source id, feed type, object type and an
 * optional callback, and getBaseUrlPath encodes them as sid, feed_id, otype and type.
 * setVisitorPwd turns the reply's status into a result code.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 */

public class LikeAddRequest extends SessionManager.BaseSessionMsg{
    public String sid;
    public String feedId;
    /**
     * May be null; getBaseUrlPath then sends an empty type value.
     */
    public FeedBO.FeedType feedType;
    public int objectType;

    public LikeAddRequest(String feedId, String sourceId, FeedBO.FeedType feedType, int objectType, ResultCallback callback) {
        super(true);
        this.sid = sourceId;
        this.feedId = feedId;
        this.feedType = feedType;
        this.objectType = objectType;

        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/like/add");
    }

    /**
     * Returns 1 for status 200, 4 for 400 and 2 otherwise. A non-numeric status or unparsable text
     * returns 2 from the catch, so status is always assigned before the checks below.
     */
    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        int status;
        try {
            json = new JSONObject(resultData);
            String statusStr = json.optString("status");
            status = Integer.parseInt(statusStr);
            if (status == 200) {
                return 1;
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }

        if (status == 400) {
            return 4;
        }
        else {
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            // objectType is turned into text before encoding, so 2 becomes otype=2. The query
            // begins with an ampersand.
            sb.append("&sid=" + URLEncoder.encode(sid, "UTF-8"))
                    .append("&feed_id=" + URLEncoder.encode(feedId, "UTF-8"))
                    .append("&otype=" + URLEncoder.encode(objectType+"", "UTF-8"))
                    .append("&type=" + URLEncoder.encode(feedType==null?"":""+feedType.getValue(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
