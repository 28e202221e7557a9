package app.config;

import com.app.common.http.HttpMsg;

import java.util.HashMap;

/**
 * Reads the response of a page's JsHttpRequest: a 2xx text goes to the request's callback with
 * code 1, anything else with code 2 (code 5 when cancelled).
 */
public class JsResponseParser extends HttpMsg.HttpMsgCallbackAdapter {
    public final JsHttpRequest request;

    public JsResponseParser(JsHttpRequest request) {
        this.request = request;
        ((HttpMsg) request).callback = this;
    }

    private void deliver(int code, Object data) {
        if (request.callback != null) {
            request.callback.onResult(code, data);
        }
    }

    @Override
    public void onTextResponse(int status, HashMap<String, String> headers, int size, String response, int method) {
        if (status >= 200 && status < 300) {
            deliver(1, response);
        } else {
            deliver(2, response);
        }
    }

    @Override
    public void onFailure(Exception e) {
        deliver(2, null);
    }

    @Override
    public void onSendError(Exception e) {
        deliver(2, null);
    }

    @Override
    public void onError(Exception error) {
        deliver(2, null);
    }

    @Override
    public void onCancel() {
        deliver(5, null);
    }
}
