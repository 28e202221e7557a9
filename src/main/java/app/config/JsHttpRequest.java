package app.config;

import android.net.Uri;
import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.common.http.HttpMsg;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request a web page asks the app to make through the JS bridge: the page gives the URL,
 * the method and the parameters as JSON, and the response text goes back to the page.
 */
public class JsHttpRequest extends HttpMsg {
    /** The request as the page gave it. */
    public String rawJson;
    public final Map<String, String> params = new HashMap<>();
    /** Reads the response and hands it to callback. */
    public JsResponseParser responseParser;
    public final int defaultRequestType = 0;
    public int requestType;
    /** Gets the response text (code 1) or a failure (code 2). */
    public ResultCallback callback;
    /** Whether the request is counted in the network stats. */
    public final boolean statEnabled;

    public JsHttpRequest(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    /** The page's method name ("post" in any case) as a request method; GET otherwise. */
    public Method parseMethod(String name) {
        return "post".equalsIgnoreCase(name) ? Method.POST : Method.GET;
    }

    /** Puts the parameters into the query (GET) or the form body (POST) before sending. */
    @Override
    public boolean buildCommonParams() throws Exception {
        super.buildCommonParams();
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        String encoded = query.build().getEncodedQuery();
        if (TextUtils.isEmpty(encoded)) {
            return true;
        }
        if (method == Method.POST) {
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            body = encoded.getBytes(StandardCharsets.UTF_8);
        } else if (!url.contains("?" + encoded) && !url.contains("&" + encoded)) {
            url = url + (url.contains("?") ? "&" : "?") + encoded;
        }
        return true;
    }
}
