/*
 * Requests one page of the /live/homepageNew feed and stores the parsed JSON reply in responseBody
 * for the callback. Paging, gender and user fields travel as params while getBaseUrlPath returns
 * null. A null callback becomes a NoopCallback, and the request may be batched.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageLiveRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;
    /**
     * Default gender, sent when the constructor gets a null or empty value.
     */
    public String gender = "1";

    public HomePageLiveRequest(boolean cacheEnabled, int page, int pageSize, String gender, ResultCallback l) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        // TextUtils.isEmpty treats null and "" alike, so either keeps the default "1".
        if (!TextUtils.isEmpty(gender)) {
            this.gender = gender;
        }
        callback3 = l == null ? new NoopCallback(this) : l;

        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/live/homepageNew");
    }

    /**
     * Returns 2 for empty content or content that fails to parse as JSON, otherwise 1.
     */
    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {

            JSONObject jsonObject = new JSONObject(content);
            responseBody = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "enter");
        maps.put("userid", UserSession.instance.getUserId());
        maps.put("page_size", pageSize + "");
        // page is sent under page_index, so page 3 with pageSize 20 yields page_index=3 and
        // page_size=20.
        maps.put("page_index", "" + page);
        maps.put("gender", gender);
        maps.put("pid", "3");
        maps.put("posid", "8001");
        return maps;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
