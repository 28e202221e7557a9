/*
 * Requests a page of the feed line. The constructor records uid, start and limit, fixes commentNum
 * at 10 and sets canBatch. getBaseUrlPath sends those values plus the constant pid and posid
 * values. setVisitorPwd builds a FeedListResult from data.list and copies the reply's rid onto
 * every parsed FeedBO through setExtraA, not into the result's own rid field.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.dynamic.presenter.bo.FeedBO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * feed广场
 */

public final class FeedLineRequest extends SessionManager.BaseSessionMsg {
    public int start;
    public int limit;
    public String uid;
    public int commentNum;

    public FeedLineRequest(String uid, int start, int limit, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.start = start;
        this.limit = limit;
        // Fixed at 10 and always sent as the commentNum parameter, whatever the limit.
        this.commentNum = 10;

        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);

        // Marks the request with canBatch, as FeedListRequest and FeedNotifyNumRequest also do.
        this.canBatch = true;

    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/feed/getline");
    }

    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        JSONObject dataJson;
        JSONArray arr;
        int status;
        String rid = "";
        try {
            json = new JSONObject(resultData);
            status = json.optInt("status");
            if (status == 200) {

                FeedListResult result = new FeedListResult();
                dataJson = json.optJSONObject("data");
                if (dataJson != null) {

                    // A missing rid becomes an empty string, and that empty string is still
                    // stamped on each feed.
                    rid = dataJson.optString("rid");

                    arr = dataJson.optJSONArray("list");
                    List<FeedBO> beans = new ArrayList<FeedBO>();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject eachJson = arr.optJSONObject(i);
                            // Null entries in the list are skipped, so the result can hold fewer
                            // feeds than the list's length.
                            if (eachJson != null) {
                                FeedBO bo = AppUtils.parseFeed(eachJson);
                                bo.setExtraA(rid);
                                beans.add(bo);
                            }
                        }
                    }

                    result.feeds.addAll(beans);
                    // Apart from feeds, every FeedListResult field stays at its default, so
                    // hasNext is always false for this request.
                    responseBody = result;
                }
                // A 200 reply without data still returns 1 and leaves responseBody unchanged.
                // Other statuses and malformed JSON return 2.
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("uid=" + URLEncoder.encode(uid, "UTF-8"))

                    .append("&start=" + URLEncoder.encode("" + start, "UTF-8"))

                    .append("&limit=" + URLEncoder.encode("" + limit, "UTF-8"))
                    .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"))
                    .append("&pid=" + URLEncoder.encode("" + 3, "UTF-8"))
                    .append("&posid=" + URLEncoder.encode("" + 8014, "UTF-8"));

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
