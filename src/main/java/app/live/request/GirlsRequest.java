/*
 * Builds the page request for the female anchor list. getParams sends pagesize, page, fixed pid
 * and posid values and an optional spi value as a map, and getBaseUrlPath returns null. A
 * non-empty reply that parses as JSON is stored raw in responseBody with result 1, with no status
 * check; otherwise the result is 2.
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
 * 女主播页面——主播列表
 */
public class GirlsRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;
    public int spiFlag;// spi的标记位。0：默认不带spi。1：带上spi:016。

    public GirlsRequest(int page, int pageSize, ResultCallback callback, int flag) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        // flag is stored as given and is read only in getParams.
        this.spiFlag = flag;
        if (callback != null) this.callback3 = callback;
        else this.callback3 = new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/girls");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> param = new HashMap<String, String>();
        CommonStrings.putIntParam(CommonStrings.putIntParamNext(new StringBuilder(), pageSize, "", param, "pagesize"), page, "", param, "page");
        param.put("pid", "3");
        param.put("posid", "8005");
        // Only a flag of exactly 1 adds spi; 0, 2 or a negative flag all send the request without
        // it.
        if (spiFlag == 1) {
            param.put("spi", "016");
        }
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
