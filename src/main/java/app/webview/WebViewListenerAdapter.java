/*
 * Listener base class: a WebViewClient plus empty chrome-style callbacks for progress, custom
 * full-screen views, console messages and preload readiness, which subclasses override as needed.
 * onConsoleMessage returns false by default.
 */
package app.webview;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewListenerAdapter extends WebViewClient {
    // 可配置ProgressBar
    public void onProgressChanged(WebView view, int progress) {
    }

    // 进入大屏，用于视频全屏
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    // 获取Console日志
    public boolean onConsoleMessage(ConsoleMessage message) {
        return false;
    }

    public void onPreloadReady() {

    }
}
