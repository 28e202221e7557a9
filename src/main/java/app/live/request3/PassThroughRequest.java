/*
 * Sends a request to a caller-given url with a query encoded from the public params map and hands
 * back the response string unchanged as responseBody.
 */
package app.live.request3;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class PassThroughRequest extends SessionManager.BaseSessionMsg {
    public String url;
    public HashMap<String, String> params = new HashMap();
    public ResultCallback requestCallback;

    public PassThroughRequest(String url, ResultCallback callback) {
        super(false);
        this.url = url;
        this.requestCallback = callback;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return this.url;
    }

    /**
     * Nothing is parsed, so an empty or null body is still stored and 1 is returned.
     */
    @Override
    public int setVisitorPwd(String result) {
        this.responseBody = result;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode(this.params);
    }
}
