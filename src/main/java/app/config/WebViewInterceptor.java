/*
 * WebView hooks that pass request interception, URL interception and script injection straight to
 * the shared InterceptManager. UrlFilter is the rule that tells the interception layer which URLs
 * it may handle; it refuses four fixed script and style paths.
 */
package app.config;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.log2.CommonStrings;
import app.webview.WebViewCallbacks;

import lib.webview.intercept.InterceptFilter;
import lib.webview.intercept.InterceptManager;

public class WebViewInterceptor implements WebViewCallbacks {

    @Override // WebViewCallbacks
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request, Callback2 callback) {
        return InterceptManager.getInstance().interceptRequest(request, callback);
    }


    @Override // WebViewCallbacks
    public WebResourceResponse shouldInterceptUrl(String url, Callback2 callback) {
        return InterceptManager.getInstance().interceptUrl(url, callback);
    }

    @Override // WebViewCallbacks
    public void injectJs(WebView view, String jsCode) {
        InterceptManager.getInstance().injectJs(view, jsCode);
    }

    // URLs of these scripts and styles are never intercepted
    public static class UrlFilter implements InterceptFilter {

        @Override
        public boolean isAllowed(String url) {

            // A null or empty URL is refused, so only real addresses can pass.
            if (TextUtils.isEmpty(url))
                return false;

            // Matching is by substring, so a URL with a query string or on another host still
            // matches a listed path. A URL containing none of the four returns true, and a
            // matching one is logged and refused.
            if(!url.contains( "www.google-analytics.com/analytics.js") && ! url.contains( "app/js/dist/kewlglobal.js") && ! url.contains( "app/static/css/level.css") && ! url.contains( "js/client/domainCheckv2.min.js")  )

                return true;

            CommonStrings.logPair( "no interceptor: ",  url );
            return false;
        }
    }
}
