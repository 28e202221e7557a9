/*
 * Issues a request to a URL given by the caller, with PING_PATH offered as the API ping address.
 * It sends no parameters and no body, and parseResponse ignores the reply and always returns 0.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.Map;

/**
 * Ping 请求
 *
 */
public class PingRequest extends BaseSessionMsg {
    /**
     * Built once, when the class is initialized, from the API base URL and /ping.
     */
    public static final String PING_PATH = CommonStrings.apiUrl(new StringBuilder(), "/ping");
    public String path;

    public PingRequest(String path) {
        super(false);
        this.path = path;
        // The callback is fixed here; the constructor takes no callback from the caller.
        callback3 = new ResultCallback(){
            @Override
            public void onResult(int resultCode, Object result) {
                String message = PingRequest.this.path + " Result：" + resultCode;
            }
        };
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String content) {
        return 0;
    }

    @Override
    public String getTextParam() {
        return null;
    }

}
