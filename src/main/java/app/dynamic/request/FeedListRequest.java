/*
 * Requests a page of the feed square and records a per-account display switch along the way. The
 * constructor stores uid, start and limit, fixes commentNum at 10 and sets canBatch, and
 * getBaseUrlPath encodes those four values. setVisitorPwd fills a FeedListResult with feeds,
 * insExpire and hasNext. Parsing a 200 reply with data also writes isshowoff into PrefsCache, so
 * handling a response has a side effect beyond responseBody.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.context.AppState;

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

public final class FeedListRequest extends SessionManager.BaseSessionMsg {
    public int start;
    public int limit;
    public String uid;
    public int commentNum;

    public FeedListRequest(String uid, int start, int limit, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.start = start;
        this.limit = limit;
        this.commentNum = 10;

        if (callback != null)
            callback3 = callback;
        else
            callback3 = new NoopCallback(this);

        this.canBatch = true;

    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/feed/getlist");
    }

    @Override
    public int setVisitorPwd(String resultData) {
        JSONObject json;
        JSONObject dataJson;
        JSONArray arr;
        int status;
        try {
            json = new JSONObject(resultData);
            status = json.optInt("status");
            if (status == 200) {

                FeedListResult result = new FeedListResult();
                dataJson = json.optJSONObject("data");
                if (dataJson != null) {
                    int insExpire = dataJson.optInt("insExpire");
                    // isshowoff defaults to 0 when absent. It is stored under the signed-in
                    // account's uid, which need not equal the uid field sent with the request.
                    int isOff = dataJson.optInt("isshowoff", 0);
                    PrefsCache.getInstance(AppState.context)
                            .setUserFunctionSwitch(UserSession.AccountManagerHolder.getUid(), isOff);
                    // The reply's count value is stamped on each feed as its source type. For
                    // example, count 3 gives every kept FeedBO setSourceType(3).
                    int source_type = dataJson.optInt("count");
                    int hasNext = dataJson.optInt("hasnext");
                    // Any positive hasnext means another page; 0, a negative value or a missing
                    // key gives false.
                    boolean hasNextData = hasNext > 0 ? true : false;

                    arr = dataJson.optJSONArray("list");
                    List<FeedBO> beans = new ArrayList<FeedBO>();
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject eachJson = arr.optJSONObject(i);
                            if (eachJson != null) {
                                FeedBO bo = AppUtils.parseFeed(eachJson);
                                // Entries that are null, or that parseFeed returns as null, are
                                // dropped, so feeds can be shorter than the list.
                                if (bo != null) {
                                    bo.setSourceType(source_type);
                                    beans.add(bo);
                                }
                            }
                        }
                    }

                    result.insExpire = insExpire;
                    result.hasNext = hasNextData;
                    result.feeds.addAll(beans);
                    responseBody = result;
                }
                // Status 200 returns 1 even when data is missing; responseBody is then left as it
                // was and the preference is not written.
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
                    .append("&commentNum=" + URLEncoder.encode("" + commentNum, "UTF-8"));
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
