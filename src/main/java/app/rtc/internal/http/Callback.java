package app.rtc.internal.http;

import com.lanvitor.rtc.internal.network.LVHttpException;
import com.lanvitor.rtc.internal.network.LVHttpMsg;

/**
 * Response handler of an RTC HTTP request. HttpDispatcher hands the text result, or the error
 * code, to target through GeoIp.dispatchResult, and calls onFailure once every attempt failed.
 */
public class Callback extends LVHttpMsg.AbstractResponseHandler {

    /** Hears the result; null means nobody listens. */
    public GeoIp.GeoIpCallback target;

    public Callback(GeoIp.GeoIpCallback target) {
        this.target = target;
    }

    /** Every attempt failed; by default target gets a null result with the exception. */
    public void onFailure(LVHttpException e) {
        GeoIp.dispatchResult(target, null, e);
    }
}
