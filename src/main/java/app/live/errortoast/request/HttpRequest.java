package app.live.errortoast.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import org.json.JSONObject;

/**
 * The device status request of the login screen (DeviceStatusFetcher): asks the backend whether this
 * device (the common parameter "d", sent in the body) is barred from signing in. The callback gets the answer's status
 * (200 when it was read) and the raw answer, whose data.devicesstatus the fetcher reads.
 */
public class HttpRequest extends SessionManager.BaseSessionMsg {

    public HttpRequest(boolean enableStat, ResultCallback callback) {
        super(enableStat);
        setCallback(callback);
    }

    @Override
    public String getUrl() {
        return CommonStrings.appendToBase(new StringBuilder(), "/sns/deviceStatus");
    }

    /** The device facts common to requests (SessionManager.buildCommonParams), "d" the android id among them. */
    @Override
    public String getBaseUrlPath() {
        return ParamEncoder.encode(SessionManager.INSTANCE.buildCommonParams());
    }

    @Override
    public int parseResponse(String response) {
        this.responseBody = response;
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            return new JSONObject(response).optInt("status", 2);
        } catch (Exception e) {
            return 2;
        }
    }
}
