/*
 * Fetches feed notification counts with no query string. setVisitorPwd copies the comment, like
 * and gift totals and unread counts from the reply into a ConversationSummary held in
 * responseBody.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.family.model.ConversationSummary;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取feed各种消息通知数量
 */
public class FeedNotifyNumRequest extends SessionManager.BaseSessionMsg {

    public FeedNotifyNumRequest(ResultCallback callback) {
        super(false);
        if (callback != null)
            this.callback3 = callback;
        else
            callback3 = new NoopCallback(this);

        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/FeedNotifyV2/num");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public int setVisitorPwd(String resultData) {
        int RESULT_CODE_SUCCESS = 200;
        try {
            JSONObject json = new JSONObject(resultData);
            // status is read as a string and then parsed, so both 200 and "200" are accepted. A
            // missing or non-numeric status throws NumberFormatException, which is caught below
            // and gives 2.
            int status = Integer.parseInt(json.optString("status"));
            if (status == RESULT_CODE_SUCCESS) {
                JSONObject dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    JSONObject totalObj = dataJson.optJSONObject("total");
                    JSONObject unreadObj = dataJson.optJSONObject("unread");
                    // Both total and unread must be present; otherwise the method returns 2 even
                    // for status 200.
                    if (totalObj != null && unreadObj != null) {
                        ConversationSummary summary = new ConversationSummary();
                        // The total object fills atCount, replyCount and giftCount, and the unread
                        // object fills systemCount, noticeCount and otherCount. Each trio is keyed
                        // comment, like and gift in that order, and missing keys read as 0.
                        summary.atCount = totalObj.optLong("comment");
                        summary.replyCount = totalObj.optLong("like");//赞
                        summary.giftCount = totalObj.optLong("gift");//礼物
                        summary.systemCount = unreadObj.optLong("comment");
                        summary.noticeCount = unreadObj.optLong("like");//赞
                        summary.otherCount = unreadObj.optLong("gift");//礼物

                        responseBody = summary;
                        return 1;
                    }
                }
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
