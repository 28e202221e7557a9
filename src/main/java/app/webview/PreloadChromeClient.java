/*
 * Drives the preload queue from page progress. Each time a load first reaches 100, it records or
 * logs the finished URL, then starts the next eligible pending URL or resets the manager to idle.
 */
package app.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import app.context.AppState;

public class PreloadChromeClient extends WebViewListenerAdapter {
    public final PreloadManager preloader;

    public PreloadChromeClient(PreloadManager preloader) {
        super();
        this.preloader = preloader;
    }

    @Override
    public void onProgressChanged(WebView webView, int p) {
        // Comparing with the stored progress makes repeated 100 reports act only once; for reports
        // 40, 100, 100, only the first 100 passes.
        if (p == 100 && preloader.progress != 100) {
            if (!TextUtils.isEmpty(preloader.currentUrl)) {
                if (preloader.webView.isPageLoading(preloader.currentUrl)) {
                    preloader.markPreloaded(preloader.currentUrl);
                } else {
                    AppState.recordLog("b.a.s.l.d__loadUrl failure, url=" + preloader.currentUrl);
                }
            }
            String next_url = preloader.nextPendingUrl();
            if (!TextUtils.isEmpty(next_url)) {
                preloader.currentUrl = next_url;
                try {
                    preloader.webView.loadUrl(next_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                preloader.pendingUrls.clear();
                preloader.currentUrl = null;
                preloader.loading = false;
                preloader.progress = 0;
            }
        }
        // This also runs after the reset, so an idle manager is left with progress 100 until the
        // next report arrives.
        preloader.progress = p;
    }
}
