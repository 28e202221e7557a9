package lib.webview.intercept;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.webview.WebViewCallbacks;

/**
 * The one place web views route resource requests and script injection through. A request is
 * answered locally only when a local copy exists; otherwise null is returned and the web view
 * loads it from the network as usual.
 */
public class InterceptManager {
    private static final InterceptManager INSTANCE = new InterceptManager();

    public static InterceptManager getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request, WebViewCallbacks.Callback2 callback) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        return interceptUrl(request.getUrl().toString(), callback);
    }

    /**
     * No local copies are kept, so every URL still goes to the network.
     */
    public WebResourceResponse interceptUrl(String url, WebViewCallbacks.Callback2 callback) {
        return null;
    }

    public void injectJs(WebView view, String jsCode) {
        if (view != null && !TextUtils.isEmpty(jsCode)) {
            view.evaluateJavascript(jsCode, null);
        }
    }
}
