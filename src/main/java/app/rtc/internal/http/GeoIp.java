/*
 * Requests the ip_geo endpoint and delivers its reply as JSON. fetchGeoIp builds a GET request,
 * attaches a handler built from the caller's callback and passes it to the shared HTTP dispatcher.
 * dispatchResult parses the response text and calls the callback with the object and any
 * exception. The static useTestEnv flag is also read by LogUploader to choose its upload host.
 */
package app.rtc.internal.http;

import android.text.TextUtils;

import app.log2.CommonStrings;

import com.lanvitor.rtc.internal.network.LVHttpException;
import com.lanvitor.rtc.internal.network.LVHttpMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoIp {

    /**
     * Read once by LogUploader when that class initializes, so set it before LogUploader is first
     * used.
     */
    public static boolean useTestEnv;

    static {
        setUseTestEnv(false);
    }

    public static void setUseTestEnv(boolean useTestEnv) {
        CommonStrings.concatBool("setUseTestEnv: ", useTestEnv);
        GeoIp.useTestEnv = useTestEnv;
    }

    public interface GeoIpCallback {
        void onResult(JSONObject jsonObject, Exception e);
    }

    /**
     * A null callback makes this a no-op; a null or empty result yields a null object with e
     * passed through unchanged.
     */
    public static void dispatchResult(GeoIpCallback callback, String result, Exception e) {
        if (callback != null) {
            JSONObject json = null;
            if (!TextUtils.isEmpty(result)) {
                try {
                    json = new JSONObject(result);
                } catch (JSONException objectE) {
                    objectE.printStackTrace();
                    // A parse failure replaces any incoming exception, so the callback receives
                    // the JSONException with a null object.
                    e = objectE;
                }
            }
            callback.onResult(json, e);
        }
    }

    public static void fetchGeoIp(final GeoIpCallback callback) {
        LVHttpMsg msg = new LVHttpMsg("http://geoip.media-cloud.example/ip_geo");
        msg.method = LVHttpMsg.Method.GET;
        // The handler hands the result to callback; a failure reports a null result with the
        // exception.
        msg.handler = new Callback(callback) {
            @Override
            public void onFailure(LVHttpException e) {
                dispatchResult(callback, null, e);
            }
        };
        HttpDispatcher.getInstance().enqueue(msg);
    }

}
