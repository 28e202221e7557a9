/*
 * Requests one page of the watch-history video list. page, pagesize, fixed pid and posid values
 * and the app headers are encoded into the string from getBaseUrlPath, and getParams returns null.
 * Any non-empty reply that parses as JSON becomes responseBody with result 1, with no status
 * check; an empty or malformed body gives 2.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看历史页面的视频列表数据请求
 */
public class RecentVideoRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;

    public RecentVideoRequest(int page, int pageSize, ResultCallback callback) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        if (callback != null) this.callback3 = callback;
        else this.callback3 = new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/getRecentlyVideo");
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder path = new StringBuilder();
        HashMap<String, String> param = new HashMap<String, String>();
        CommonStrings.appendIntParam(CommonStrings.appendIntParamNext(path, page, "", param, "page"), pageSize, "", param, "pagesize");
        param.put("pid", "3");
        param.put("posid", "3001");
        // Headers are merged last, so a header with the same key as page, pagesize, pid or posid
        // overrides the value put above.
        param.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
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
