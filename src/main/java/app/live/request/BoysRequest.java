/*
 * Builds the page request for the male anchor list. getParams supplies pagesize, page and fixed
 * pid and posid values as a map, while getBaseUrlPath returns null. A non-empty reply that parses
 * as JSON is stored as the raw JSONObject in responseBody and reported with 1, with no status
 * check; an empty or malformed body gives 2.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 男主播页面——主播列表
 */
public class BoysRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;

    public BoysRequest(int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        if (callback != null) this.callback3 = callback;
        else this.callback3 = new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/boys");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> param = new HashMap<String, String>();
        // The chained calls put pagesize first and page second into the same map; page and
        // pageSize are passed through as given, with no range check.
        CommonStrings.putIntParam(CommonStrings.putIntParamNext(new StringBuilder(), pageSize, "", param, "pagesize"), page, "", param, "page");
        param.put("pid", "3");
        param.put("posid", "8004");
        return param;
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            this.responseBody = new JSONObject(str);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
