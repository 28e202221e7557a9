package app.web.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a feedback or a privacy report (AppHelper.sendFeedback, sendPrivacyReport). The caller
 * fills params, then buildBody moves them into the POST body.
 */
public class FeedbackRequest extends SessionManager.BaseSessionMsg {
    public final String url;
    public final HashMap<String, String> paramMap = new HashMap<>();
    public String body;
    /** True for a privacy report. */
    public final boolean privacyReport;

    public FeedbackRequest(String url, ResultCallback callback) {
        this(url, callback, false);
    }

    public FeedbackRequest(String url, ResultCallback callback, boolean privacyReport) {
        super(false);
        this.url = url;
        this.privacyReport = privacyReport;
        callback3 = callback != null ? callback : new SessionManager.BaseSessionMsg.NoopCallback(this);
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParamMap() {
        return paramMap;
    }

    @Override
    public String getPostParams() {
        return body;
    }

    /** 1 when the server answered status 200 (the raw JSON becomes the response body), else 2. */
    @Override
    public int setVisitorPwd(String response) {
        try {
            if (new JSONObject(response).optInt("status") == 200) {
                responseBody = response;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public void buildBody() {
        body = ParamEncoder.encode(paramMap);
        paramMap.clear();
    }
}
