package app.search.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the video sections of the search page (game, hotness, high broadcaster).
 */
public class VideoListRequest extends SessionManager.BaseSessionMsg {

    public int page;

    public VideoListRequest(ResultCallback callback, int page) {
        super(true);
        this.page = page;
        this.callback3 = callback != null ? callback : new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/search/videoList");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("page", String.valueOf(page));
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
