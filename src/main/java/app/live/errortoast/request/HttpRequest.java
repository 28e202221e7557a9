package app.live.errortoast.request;

import app.api.SessionManager;
import app.net.callback.ResultCallback;

/**
 * The device status request of the login screen (DeviceStatusFetcher). The code names no path for
 * it, so it gives no URL and nothing is sent: the dispatcher reports the send error to the
 * callback, and device_forbidden keeps its value.
 */
public class HttpRequest extends SessionManager.BaseSessionMsg {

    public HttpRequest(boolean enableStat, ResultCallback callback) {
        super(enableStat);
        setCallback(callback);
    }
}
