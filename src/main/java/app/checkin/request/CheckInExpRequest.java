/*
 * Deprecated session request for the /sign/newsignexp path. The constructor installs the given
 * callback or a NoopCallback, so callback3 is never null. While ShareSwitches.enabled is set, the
 * base URL part carries a testime value of the current time in epoch seconds; otherwise it is
 * null, and getParams sends no extra parameters.
 */
package app.checkin.request;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.share.ShareSwitches;

import com.app.notification.NotiShowConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

@Deprecated
public class CheckInExpRequest extends SessionManager.BaseSessionMsg{
    
    public CheckInExpRequest(boolean batchable, ResultCallback callback) {
        super(batchable);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getUrlPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/sign/newsignexp");
    }
    
    @Override
    public int parseResponse(String response) {
        // The result code comes straight from parseStatus. mResponseBody is not set.
        return NotiShowConfig.parseStatus(response);
    }

    @Override
    public String getBaseUrlPath() {
        if (ShareSwitches.enabled) {
            StringBuilder builder = new StringBuilder();
            try {
                // Milliseconds are divided down to whole seconds, so 12345 ms becomes "12"; a
                // string of digits is unchanged by URL encoding.
                String called = URLEncoder.encode("" + (System.currentTimeMillis() / 1000), "UTF-8");
                builder.append("testime=" + called);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // UTF-8 is a charset every Java platform must support, so this empty-string
                // fallback is not reached in practice.
                return "";
            }
            return builder.toString().trim();
        } else {
            return null;
        }
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
