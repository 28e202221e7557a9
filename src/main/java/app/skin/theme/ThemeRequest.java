/*
 * Session request for the theme endpoint. It supplies the path, the app_id and area parameters,
 * and a response handler that stores the raw body without parsing it. A null callback is replaced
 * with a NoopCallback, so callback3 is never null.
 */
package app.skin.theme;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ThemeRequest extends SessionManager.BaseSessionMsg {
    public String appId;

    public ThemeRequest(String appId, ResultCallback callback) {
        super(false);
        this.appId = appId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/theme/get");
    }

    /**
     * Returns 1 when a non-empty body was stored and 2 for a null or empty body. Parsing
     * responseBody is left to the caller.
     */
    @Override
    public int setVisitorPwd(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }
        try {
            // 只保存原始响应，不在这里解析
            this.responseBody = responseBody;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // Reads the area from the current account, so UserSession.instance and its account must
        // already be set.
        params.put("area", UserSession.instance.getAccount().getArea());
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

}
