package app.web.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a viewer's contribution to a host's live (AppHelper.requestContributionInfo). The caller
 * fills params, then applyParams moves them into the POST body.
 */
public class ContributionInfoRequest extends SessionManager.BaseSessionMsg {
    public final String url;
    public final HashMap<String, String> paramMap = new HashMap<>();
    public String body;
    public boolean forceRequest;

    public ContributionInfoRequest(String url, ResultCallback callback) {
        super(false);
        this.url = url;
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
        return body != null ? body : ParamEncoder.encode(paramMap);
    }

    /** Sends the given encoded parameters as the body instead of in the URL. */
    public void applyParams(String postParams) {
        body = postParams;
        paramMap.clear();
    }
}
