/*
 * Requests a caller-given url with a query encoded from the params map and returns the response
 * text unparsed with state 1. withCommonParams adds the app headers to params and then calls
 * sendRequest with the stored callback, so caller parameters must already be in the map when it is
 * called.
 */
package app.live.request3;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class RawDataRequest extends SessionManager.BaseSessionMsg {
    public HashMap<String, String> params;
    public String url;
    public ResultCallback requestCallback;

    public RawDataRequest(String url, ResultCallback callback) {
        super(false);
        this.params = new HashMap();
        this.url = url;
        this.requestCallback = callback;
    }

    public RawDataRequest(String url, ResultCallback callback, boolean noSign) {
        super(false);
        this.params = new HashMap();
        this.url = url;
        this.requestCallback = callback;
        // Signing is only turned off here; passing false leaves signEnabled at whatever the base
        // class set.
        if (noSign) {
            this.signEnabled = false;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return this.url;
    }

    @Override
    public int setVisitorPwd(String result) {
        this.responseBody = result;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode(this.params);
    }

    public RawDataRequest withCommonParams() {
        this.params.putAll(CommonsSDK.getAppHeaders());
        sendRequest(this.requestCallback);
        return this;
    }
}
