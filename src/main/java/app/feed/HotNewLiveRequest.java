/*
 * Builds the "/live/hotnew" request. The constructor stores the page and a callback. getParams
 * sends the user id, plus the page index when it is above zero. setVisitorPwd keeps the whole
 * reply as a JSONObject in responseBody.
 */
package app.feed;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HotNewLiveRequest extends SessionManager.BaseSessionMsg {
    public int pageIndex;

    public HotNewLiveRequest(int pageIndex, ResultCallback callback) {
        super(true);
        if (null != callback) {
            callback3 = callback;
        } else {
            // With no callback given, a NoopCallback is set, so callback3 is never null after
            // construction.
            callback3 = new NoopCallback(this);
        }
        this.pageIndex = pageIndex;
    }

    @Override
    public String getUrl() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/live/hotnew");
    }

    /**
     * Returns 2 for an empty response or a response that fails to parse as JSON, otherwise 1.
     */
    @Override
    public int setVisitorPwd(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            // The reply is stored as is, without reading a code field, unlike DailyCoinRequest and
            // VipStateRequest.
            responseBody = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;

    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = CommonStrings.newMapEntry("action", "enter");
        params.put("userid", UserSession.AccountManagerHolder.getUserId());
        // A pageIndex of 0 or below leaves page_index out, while 3 sends "3".
        if (pageIndex > 0) {
            params.put("page_index", pageIndex + "");
        }
        return params;
    }
}
