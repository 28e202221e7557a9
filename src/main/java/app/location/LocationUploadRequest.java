/*
 * Describes one location upload for the HTTP layer. The coordinates and address are sent as a
 * URL-encoded query string from getBaseUrlPath, the path comes from getUrlPath, and getParams
 * supplies no extra parameters. A null callback is replaced with a NoopCallback bound to this
 * request.
 */
package app.location;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class LocationUploadRequest extends SessionManager.BaseSessionMsg {
    public double latitude;
    public double longitude;
    public String address;

    public LocationUploadRequest(double latitude, double longitude, String address, ResultCallback callback) {
        super(false);
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        ResultCallback resultCallback = callback;
        // Example: LocationPoller always passes NoOpCallback.INSTANCE, so this fallback applies
        // only to other callers that pass null.
        if (callback == null) {
            resultCallback = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        this.callback3 = resultCallback;
        this.canBatch = true;
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/init/up");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("lon=");
            // Doubles are turned into text by string concatenation, so 116.4 becomes "116.4"; a
            // null address would be sent as the text "null".
            sb.append(URLEncoder.encode("" + this.longitude, "UTF-8"));
            sb.append("&lat=");
            sb.append(URLEncoder.encode("" + this.latitude, "UTF-8"));
            sb.append("&addr=");
            sb.append(URLEncoder.encode("" + this.address, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public int setVisitorPwd(String pwd) {
        return 0;
    }
}
