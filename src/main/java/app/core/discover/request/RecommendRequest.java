package app.core.discover.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged request for the recommended (interest) live list of the discover page.
 */
public class RecommendRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;
    public int pid;

    public RecommendRequest(int page, int pageSize, ResultCallback callback, int pid) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.pid = pid;
        this.callback3 = callback != null ? callback : new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/recommend");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("pagesize", String.valueOf(pageSize));
        param.put("page", String.valueOf(page));
        param.put("pid", String.valueOf(pid));
        return param;
    }

    /**
     * Any JSON object is kept whole; callers read the status from responseBody.
     */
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
