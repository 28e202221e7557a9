package app.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Hooks a web view calls to intercept resource loads and inject scripts.
 */
public interface WebViewCallbacks {
    /** Told the response of a request the interceptor loaded itself, so the page can reload. */
    interface Callback2 {
        void onResponse(okhttp3.Response response);
    }

    WebResourceResponse shouldInterceptRequest(WebResourceRequest request, Callback2 callback);

    WebResourceResponse shouldInterceptUrl(String url, Callback2 callback);

    void injectJs(WebView view, String jsCode);
}
