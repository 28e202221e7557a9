/*
 * A WebView subclass that times each page load, reports load failures and final statistics, hands
 * special link schemes to other apps, and lets a page through an SSL error only when its
 * certificate matches a pinned hash. loadUrl rewrites the URL, opens a CMWebViewStat in pageStats
 * keyed by the cleaned URL, and records steps 0 to 2. The clients installed by setupClients pass
 * their callbacks to internalListener, which records steps 3 to 6 and errors and then forwards
 * each event to the optional external listener. Open stats are reported through finishStat as
 * successes, or through destroy for those still open. The file chooser takes two calls:
 * onShowFileChooser stores the callback and starts a chooser activity, and the host activity must
 * pass its result to onActivityResult so the callback is answered and cleared.
 */
package com.app.common.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.AppSwitches;
import app.config.NetReporter;
import app.config.WebViewInterceptor;
import app.context.AppState;
import app.util.StatSink;
import app.task.BackgroundExecutor;
import app.webview.PreloadManager;
import app.webview.WebSiteConfigManager;
import app.webview.WebViewCallbacks;
import app.webview.WebViewListenerAdapter;
import app.webview.WebViewUtils;
import app.log2.CommonStrings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveWebView extends WebView
{
    /**
     * Prefix for every AppState.recordLog line written by this class.
     */
    public static final String TAG = LiveWebView.class.getSimpleName();

    /**
     * Each entry is 64 hexadecimal characters. onReceivedSslError decodes them one entry at a time
     * into 32 bytes and compares those bytes with the SHA-256 digest of the certificate carried by
     * the SSL error.
     */
    public static final String[] pinnedCertHashes = {
            "DF51593E2879EF6BA929E7EA8754C02112D9333151B0B1C741ED58064710BF91",
            "26EECD738F81237A94C026B978DD9544ABBF0FF71FF309F9C113E5FBDA26D72A",
            "596DA21AD08E6EC1B54CC91A0A2F57B95FFE8D42C05DB5D29388720D8DA6BA30",
            "91F4253489B291063B9651DC771E9487735F8873E2A494E38ABAE222A49669B9"
    };

    /**
     * Callback stored by onShowFileChooser. onFileChooserResult answers it with the picked URIs,
     * cameraImageUri or null, and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Single-URI callback. When it is set, onFileChooserResult answers it instead of
     * filePathCallback and then clears it.
     */
    public ValueCallback<Uri> singleFileCallback;

    /**
     * File URI of the empty JPEG that openFileChooser creates for camera apps to write into. It is
     * returned when an OK result carries no picked data, and it is cleared after each result.
     */
    public Uri cameraImageUri;

    /**
     * Set by destroy before the stats are flushed. reloadListener checks it so that a late
     * interceptor response does not reload a destroyed view.
     */
    public boolean destroyed = false;
    /**
     * Open load statistics keyed by WebViewUtils.cleanUrl of the loaded URL, so every lookup must
     * clean its URL the same way. It is a concurrent map because WebView calls
     * shouldInterceptRequest off the main thread while loads and other callbacks run on the main
     * thread. Within this class, entries are created only by startStat and removed only by
     * finishStat and destroy.
     */
    public Map<String, CMWebViewStat> pageStats = new ConcurrentHashMap<>();
    /**
     * Optional external receiver of the events that internalListener handles. When it is null,
     * events are still recorded and then fall through to the adapter's own implementation.
     */
    public WebViewListenerAdapter listener = null;
    /**
     * Site config matched to the last URL passed to applyDebugSettings. It becomes null when
     * getConfigForUrl finds none. onPageStarted then looks it up again, and onReceivedSslError
     * cancels.
     */
    public WebSiteConfigManager.SiteConfig webConfig = WebSiteConfigManager.getInstance().defaultConfig;

    /**
     * Shared handler that both installed clients forward to. Each callback first records timing or
     * error data in pageStats, then offers the event to listener, and then falls back to the
     * adapter's own implementation.
     */
    public WebViewListenerAdapter internalListener = new WebViewListenerAdapter() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            if (listener != null) {
                listener.onConsoleMessage(message);
            }
            // Always returns false, so the chrome client goes on to its default console handling
            // even after listener has seen the message.
            return false;
        }

        @Override
        public void onPreloadReady() {
            if (listener != null) {
                listener.onPreloadReady();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CommonStrings.concat("__onPageFinished, url=", url);
            if (listener != null) {
                listener.onPageFinished(view, url);
            }

            // 准备完成
            recordStat(url, 6, "");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CommonStrings.concat("__onPageStarted, url=", url);
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            StringBuilder sb = new StringBuilder();

            // url
            String url = "";
            if (req != null) {
                Uri uri = req.getUrl();
                if (uri != null) {
                    url = uri.toString();
                    sb.append("url=").append(url);
                }
            }
            if (rerr != null) {
                // Only API 23 and later expose the error code and description here. Earlier
                // versions log just the URL and record neither the error nor step 5.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errCode = rerr.getErrorCode();
                    CharSequence desc = rerr.getDescription();
                    String description = desc != null ? desc.toString() : "";
                    sb.append(", errorCode=").append(errCode).append(", errorMsg=").append(description);
                    // recordError updates only a stat whose cleaned key equals this request URL;
                    // for any other URL it changes nothing.
                    LiveWebView.reportError(LiveWebView.this, url, errCode, sb.toString());
                    // report
                    recordStat(url, 5, "");
                }
            }
            AppState.recordLog(TAG + "__onReceivedError1, " + sb.toString());
            // Below API 23 the listener is not told about this error.
            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedError(view, req, rerr);
            }
            super.onReceivedError(view, req, rerr);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            StringBuilder sb = new StringBuilder();
            sb.append("url=").append(failingUrl).append(", errorCode=").append(errorCode)
.append(", errorMsg=").append(description);
            LiveWebView.reportError(LiveWebView.this, failingUrl, errorCode, sb.toString());
            // report
            recordStat(failingUrl, 5, "");
            AppState.recordLog(TAG + "__onReceivedError2, " + sb.toString());

            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse errorResponse) {
            StringBuilder sb = new StringBuilder();

            // url
            String url = "";
            if (req != null) {
                Uri uri = req.getUrl();
                if (uri != null) {
                    url = uri.toString();
                    sb.append("url=").append(url);
                }
            }
            if (errorResponse != null) {
                // The status and reason phrase are read only on API 23 and later. For example, a
                // 404 on the loaded page URL sets that stat's errorCode to 404 and its step5Time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errCode = errorResponse.getStatusCode();
                    String description = errorResponse.getReasonPhrase();
                    sb.append(", errorCode=").append(errCode).append(", errorMsg=").append(description);
                    LiveWebView.reportError(LiveWebView.this, url, errCode, sb.toString());
                    // report
                    recordStat(url, 5, "");
                }
            }
            AppState.recordLog(TAG + "__oonReceivedHttpError, " + sb.toString());
            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedHttpError(view, req, errorResponse);
            }
            super.onReceivedHttpError(view, req, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (error != null) {
                String url = error.getUrl();
                // getPrimaryError gives the most severe SslError constant, which becomes the
                // stat's errorCode.
                LiveWebView.reportError(LiveWebView.this, url, error.getPrimaryError(), error.toString());
                recordStat(url, 5, "");
                AppState.recordLog(TAG + "__onReceivedSslError, error=" + error.toString());
            }
            // This method only records the error. The decision to proceed or cancel is made by the
            // installed WebViewClient after this returns.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onHideCustomView() {
            // handleUrlLoading calls this after handing a URL to another app. The chrome client's
            // onHideCustomView does not call it, so listener hears onHideCustomView only in that
            // case.
            AppState.recordLog(TAG + "__onFinish");
            if (listener != null) {
                listener.onHideCustomView();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (listener != null) {
                listener.onShowCustomView(view, callback);
            }
        }

        // Step 4 marks the first request seen under a loaded page's key. The interceptor's return
        // value is either a response of its own or null, which lets WebView fetch normally. The
        // interceptor also receives reloadListener, so it can trigger a reload of this view.
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest req) {
            if (req != null) {
                final Uri uri = req.getUrl();
                if (uri != null) {
                    String url = uri.toString();
                    recordStat(url, 4, "");
                }
                // 通过系统才发起的请求拦截
                return ((WebViewInterceptor) AppState.reporter).shouldInterceptRequest(req, reloadListener);
            }
            // Reached only for a null request.
            return super.shouldInterceptRequest(view, req);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The same step-4 recording for the URL-only callback, with the interceptor's URL
            // variant deciding the response.
            recordStat(url, 4, "");
            // 通过系统才发起的请求拦截
            return ((WebViewInterceptor) AppState.reporter).shouldInterceptUrl(url, reloadListener);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String originalUrl = view.getOriginalUrl();
            // The stat is keyed by the view's original URL, while the navigation target is passed
            // as extra and appended to that stat's redirect path.
            recordStat(originalUrl, 3, url);
            ((WebViewInterceptor) AppState.reporter).injectJs(view, url);
            // The interceptor sees the target URL before any decision is made. When listener is
            // set, its answer replaces the default.
            if (listener != null) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null) {
                final Uri uri = request.getUrl();
                if (uri != null) {
                    // The same step-3 recording as the string variant: keyed by the original URL,
                    // with the request URL as the redirect target.
                    String suburl = view.getOriginalUrl();
                    String url = uri.toString();
                    recordStat(suburl, 3, url);
                    ((WebViewInterceptor) AppState.reporter).injectJs(view, url);
                }
            }
            // Below API 24 the request-based override is not passed to listener, and super
            // decides.
            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return listener.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Given to the interceptor in shouldInterceptRequest. When the interceptor delivers a non-null
     * response, a BackgroundExecutor task reloads the current page unless destroy has been called.
     */
    public WebViewCallbacks.Callback2 reloadListener = new WebViewCallbacks.Callback2() {
        @Override
        public void onResponse(final Response response) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (response != null && !destroyed) {
                        CommonStrings.startBuilder("onReload webview: ").append(getUrl()).toString();
                        String responseText = "onReload response: " + response.toString();
                        reload();
                    }
                }
            });
        }
    };

    static {
        String[] legacyCertHashes = {"5981037B7570AA003A3E95C71CD5883C0E87849B",
                "316DBDAE7020110B2F44F581B8935A52B330F7FC",
                "BDD03B6BD1F61722B9608264BA6EC36D6705A05C",
                "5E32F03D3BFFF5F6CF7911F97ADC870BA758004C"};
    }

    /**
     * Every constructor wraps the context through createCompatContext, checks for the main thread
     * through WebViewUtils, and installs the clients, so all instances share the same client
     * setup.
     */
    public LiveWebView(Context context) {
        super(createCompatContext(context));
        WebViewUtils.checkMainThread();
        setupClients();
    }

    public LiveWebView(Context context, AttributeSet attributeSet) {
        super(createCompatContext(context), attributeSet);
        WebViewUtils.checkMainThread();
        setupClients();
    }

    public LiveWebView(Context context, AttributeSet attributeSet, int defStyle) {
        super(createCompatContext(context), attributeSet, defStyle);
        WebViewUtils.checkMainThread();
        setupClients();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LiveWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attributeSet, defStyleAttr, defStyleRes);
        WebViewUtils.checkMainThread();
        setupClients();
    }

    /**
     * Static entry point used by internalListener's error callbacks. It delegates to recordError
     * on the given view.
     */
    public static void reportError(LiveWebView webView, String visibleUrl, int errorCode, String description) {
        webView.recordError(visibleUrl, errorCode, description);
    }

    /**
     * Records one load step for the stat of the cleaned url; URLs without an open stat are
     * ignored. Step 0 stores the wall-clock start. Steps 1 to 6 store milliseconds since that
     * start, and each step keeps only its first value. Steps are: 0 before settings, 1 after
     * settings, 2 after the load call returns, 3 URL override, 4 first intercepted request, 5
     * error, 6 page finished.
     */
    public void recordStat(String url, int step, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String ele = WebViewUtils.cleanUrl(url);
        CMWebViewStat stat = pageStats.get(ele);
        if (stat == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // time is taken before the switch, relative to the start stored by an earlier step-0 call.
        // For example, step0Time 1000 and now 1350 give 350, which is stored as step3Time if this
        // is the first override.
        long time = now - stat.step0Time;
        switch (step) {
        case 0:
            if (stat.step0Time == 0) {
                stat.step0Time = now;
            }
            break;
        case 1:
            if (stat.step1Time == 0) {
                stat.step1Time = time;
            }
            break;
        case 2:
            if (stat.step2Time == 0) {
                stat.step2Time = time;
            }
            break;
        case 3:
            if (stat.step3Time == 0) {
                stat.step3Time = time;
            }
            // endRedirectUrl always moves to the latest target. The existing redirectUrlPath, the
            // target and ";" are joined by CommonStrings.appendThreeReturn.
            stat.endRedirectUrl = extra;
            String rpath = stat.redirectUrlPath;
            rpath = CommonStrings.appendThreeReturn(new StringBuilder(), rpath, extra, ";");
            stat.redirectUrlPath = rpath;
            break;
        case 4:
            if (stat.step4Time == 0) {
                stat.step4Time = time;
            }
            break;
        case 5:
            if (stat.step5Time == 0) {
                stat.step5Time = time;
            }
            break;
        case 6:
            // Unlike step 3, the finished URL is added to the path only the first time step 6 is
            // recorded.
            if (stat.step6Time == 0) {
                stat.step6Time = time;
                stat.endRedirectUrl = url;
                String finishPath = stat.redirectUrlPath;
                finishPath = CommonStrings.appendThreeReturn(new StringBuilder(), finishPath, url, ";");
                stat.redirectUrlPath = finishPath;
            }
            break;
        default:
            break;
        }
        // endStep holds the furthest step reached and totalTime that step's elapsed time. For
        // example, reaching step 6 at 900 ms sets endStep 6 and totalTime 900, and a later step-4
        // request leaves both unchanged.
        if (step > stat.endStep) {
            stat.endStep = step;
            stat.totalTime = time;
        }
    }

    /**
     * Closes a stat as a success. It is removed so destroy will not report it again, its display
     * time runs from step0Time to now, and it is passed to AppState.reportWebStat along with
     * whether PreloadManager had preloaded the url.
     */
    public void finishStat(String url) {
        String ele = WebViewUtils.cleanUrl(url);
        CMWebViewStat stat = pageStats.remove(ele);
        if (stat == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long time = now - stat.step0Time;
        stat.totalShowTime = time;
        stat.result = CMWebViewStat.Result.SUCCESS;
        stat.preloaded = PreloadManager.getInstance().isPreloaded(url) ? 1 : 0;
        AppState.reportWebStat(stat);
    }

    /**
     * Looks up the site config for url and applies its enabled flag to
     * WebView.setWebContentsDebuggingEnabled, a static setting shared by every WebView in the
     * process. It then lets the manager adjust this view's settings. url may be null, as loadData
     * passes.
     */
    public final void applyDebugSettings(String url) {
        webConfig = WebSiteConfigManager.getInstance().getConfigForUrl(url);
        if (webConfig != null) {
            WebView.setWebContentsDebuggingEnabled(webConfig.enabled);
        }
        WebSettings settings = super.getSettings();
        if (settings != null) {
            WebSiteConfigManager.getInstance().applySettings(url, settings);
        }
    }

    @Override
    public void destroy() {
        // Set first, so a pending reloadListener task sees it.
        destroyed = true;

        // Every stat still open is reported before the view goes. Loads that reached step 6 count
        // as SUCCESS, or as FAILURE if an error was recorded for them. All others count as CANCEL.
        if (pageStats.size() > 0) {
            for (Map.Entry<String, CMWebViewStat> entry : pageStats.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String url = entry.getKey();
                CMWebViewStat stat = entry.getValue();
                if (stat == null) {
                    continue;
                }
                stat.result = CMWebViewStat.Result.CANCEL;
                if (stat.endStep == 6) {
                    stat.result = stat.hasCache ? CMWebViewStat.Result.FAILURE : CMWebViewStat.Result.SUCCESS;
                }
                stat.preloaded = PreloadManager.getInstance().isPreloaded(url) ? 1 : 0;
                AppState.reportWebStat(stat);
            }
            pageStats.clear();
        }
        // The platform teardown runs only after the stats have been reported.
        super.destroy();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Order matters. The rewritten URL is the key in pageStats, and step 0 must follow
        // startStat because recordStat ignores URLs without an open stat. Step 1 measures settings
        // time, and step 2 the time until super.loadUrl returns. Loading a URL whose stat is still
        // open replaces that stat without reporting it.
        url = rewriteUrl(url);
        startStat(url);
        recordStat(url, 0, "");
        applyDebugSettings(url);
        recordStat(url, 1, "");
        super.loadUrl(url, additionalHttpHeaders);
        recordStat(url, 2, "");
    }

    @Override
    public void loadUrl(String url) {
        // Same sequence as the header variant, without extra headers.
        url = rewriteUrl(url);
        startStat(url);
        recordStat(url, 0, "");
        applyDebugSettings(url);
        recordStat(url, 1, "");
        super.loadUrl(url);
        recordStat(url, 2, "");
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Data loads open no stat, and settings are applied with a null URL.
        applyDebugSettings(null);
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Opens no stat either, but uses the base URL to pick settings.
        applyDebugSettings(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public WebSettings getSettings() {
        return super.getSettings();
    }

    /**
     * Opens a fresh stat under the cleaned key, replacing any stat already there without reporting
     * it. Empty URLs are ignored, so later steps for them are ignored too.
     */
    public final void startStat(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppState.recordLog(TAG + "__loadUrl, url=" + url);
        CMWebViewStat wvStat = new CMWebViewStat();
        wvStat.url = url;
        String ele = WebViewUtils.cleanUrl(url);
        pageStats.put(ele, wvStat);
    }

    /**
     * The first error for a stat gathers network context once. netChange is 1 when the reporter's
     * checkReachable returns true for the window from step0Time to step0Time plus totalTime (for
     * example 5000 to 6200 when totalTime is 1200). foreground is 1 or 2 from isFeatureEnabled,
     * and a network test is run with the stat. Every error overwrites errorCode and errorMsg, so
     * the last error is kept.
     */
    public final void recordError(String visibleUrl, int errorCode, String description) {
        String ele = WebViewUtils.cleanUrl(visibleUrl);
        CMWebViewStat stat = pageStats.get(ele);
        if (stat == null) {
            return;
        }
        // Within this class hasCache is set only here. isPageLoading and destroy both read it as
        // "an error was recorded".
        if (!stat.hasCache) {
            stat.hasCache = true;
            String errorUrl = stat.url;
            long start = stat.step0Time;
            long end = start + stat.totalTime;
            stat.netChange = (AppState.reporter != null
                    && ((NetReporter) AppState.reporter).checkReachable(errorUrl, start, end)) ? 1 : 0;
            stat.foreground = (AppState.reporter != null
                    && ((NetReporter) AppState.reporter).isFeatureEnabled()) ? 1 : 2;
            if (AppState.reporter != null) {
                ((NetReporter) AppState.reporter).runNetTest(stat);
            }
        }
        stat.errorCode = errorCode;
        stat.errorMsg = description;
    }

    /**
     * Fills web timing fields from a JSON object whose fields are named after page timing marks.
     * Each duration is end minus start and is stored only when both marks and the difference are
     * positive. Missing fields read as NaN from optDouble, which fails the > 0 test, so they are
     * skipped. For example, 12.5 and 40.9 give 28.4, stored as webDnsTime 28 after truncation.
     */
    public void recordTiming(String visibleUrl, String statJson) {
        String ele = WebViewUtils.cleanUrl(visibleUrl);
        CMWebViewStat stat = pageStats.get(ele);
        if (stat == null) {
            return;
        }
        if (!TextUtils.isEmpty(statJson)) {
            try {
                JSONObject jsonObject = new JSONObject(statJson);
                stat.webType = jsonObject.optString("type");
                double dns = jsonObject.optDouble("domainLookupStart");
                double dne = jsonObject.optDouble("domainLookupEnd");
                if (dns > 0 && dne > 0) {
                    double we = dne - dns;
                    if (we > 0) {
                        stat.webDnsTime = (long) we;
                    }
                }

                // 返回发起conn请求时的时间(以毫秒为单位)
                double cs = jsonObject.optDouble("connectStart");
                double ce = jsonObject.optDouble("connectEnd");
                if (cs > 0 && ce > 0) {
                    double wcc = ce - cs;
                    if (wcc > 0) {
                        stat.webConnectTime = (long) wcc;
                    }
                }

                double rs = jsonObject.optDouble("requestStart");
                double re = jsonObject.optDouble("responseEnd");
                if (rs > 0 && re > 0) {
                    double wrt = re - rs;
                    if (wrt > 0) {
                        stat.webRequestTime = (long) wrt;
                    }
                }

                double ds = jsonObject.optDouble("domInteractive");
                double de = jsonObject.optDouble("domComplete");
                if (ds > 0 && de > 0) {
                    double wdt = de - ds;
                    if (wdt > 0) {
                        stat.webDomTime = (long) wdt;
                    }
                }
            }
            catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so malformed JSON changes no
                // field.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the external listener. Passing null stops forwarding.
     */
    public void setListener(WebViewListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * True while a stat is open for url and no error has been recorded for it. False for empty or
     * unknown URLs, and after finishStat or destroy has removed the stat.
     */
    public boolean isPageLoading(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String ele = WebViewUtils.cleanUrl(url);
        CMWebViewStat stat = pageStats.get(ele);
        if (stat == null) {
            return false;
        }
        return !stat.hasCache;
    }

    /**
     * Below API 23 the view is built on a context derived from an empty Configuration. From API 23
     * on, the given context is used unchanged.
     */
    public static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            context = context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * Installs the WebViewClient and WebChromeClient that do URL routing, SSL checks and file
     * choosing, and that forward the other events to internalListener. Replacing either client
     * elsewhere would stop the stat recording those callbacks feed.
     */
    public final void setupClients() {
        setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                String url = request.getUrl().toString();
                return handleUrlLoading(webView, url, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return handleUrlLoading(webView, url, null);
            }

            // Returns true when this method took the navigation. intent URLs go to an http(s)
            // browser_fallback_url or to a handling app. market and mailto URLs go to a handling
            // app. Anything still unhandled reaches the hit-test step.
            public final boolean handleUrlLoading(WebView webView, String url, WebResourceRequest request) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                // 跳转的类型: intent://, market:, mailto:
                if (url.startsWith("intent")) {
                    try {
                        // Clearing the component and selector leaves the intent to implicit
                        // resolution, and CATEGORY_BROWSABLE restricts it to activities whose
                        // filters accept that category.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // 添加flag
                        if (!(webView.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        if (intent != null) {
                            // MATCH_DEFAULT_ONLY counts only activities that accept
                            // CATEGORY_DEFAULT, which are the ones startActivity can reach with an
                            // implicit intent.
                            boolean handles = webView.getContext().getPackageManager()
                                    .queryIntentActivities(intent,
                                            PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                            // An http or https browser_fallback_url is loaded in this view even when an app could
                            // handle the intent. If there is no fallback and no handler, the URL
                            // falls through to the hit-test branch below.
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            String fallbackScheme = TextUtils.isEmpty(fallbackUrl) ? null : Uri.parse(fallbackUrl).getScheme();
                            if ("http".equalsIgnoreCase(fallbackScheme) || "https".equalsIgnoreCase(fallbackScheme)) {
                                // This goes through this class's loadUrl, so the fallback is
                                // rewritten and gets its own stat.
                                webView.loadUrl(fallbackUrl);
                                return true;
                            }
                            else if (handles) {
                                webView.getContext().startActivity(intent);
                                internalListener.onHideCustomView();
                                return true;
                            }
                        }
                    }
                    catch (Exception e) {
                        // Parse or start failures are logged, and the URL continues to the
                        // hit-test step.
                        e.printStackTrace();
                        AppState.recordLog(TAG + "__shouldOverrideUrlLoadingWrapper2, exception=" + e.getMessage());
                    }
                }
                else if (url.startsWith("market") || url.startsWith("mailto")) {
                    try {
                        // A plain ACTION_VIEW on the URL. When no activity handles it, the URL
                        // falls through to the hit-test step.
                        Intent intent = new Intent();
                        // 添加flag
                        if (!(webView.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        boolean handles = webView.getContext().getPackageManager()
                                .queryIntentActivities(intent,
                                        PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                        if (handles) {
                            webView.getContext().startActivity(intent);
                            internalListener.onHideCustomView();
                            return true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        AppState.recordLog(TAG + "__shouldOverrideUrlLoadingWrapper3, exception=" + e.getMessage());
                    }
                }
                // With no hit test result, the URL is loaded through this class's loadUrl, which
                // opens a new stat, and is reported as handled. Otherwise internalListener, and
                // through it listener, decides.
                if (webView.getHitTestResult() == null) {
                    AppState.recordLog(TAG + "__shouldOverrideUrlLoadingWrapper2, HitTestResult null, url=" + url);
                    webView.loadUrl(url);
                    return true;
                }
                else {
                    // The request-based callback exists only from API 24, so older versions use
                    // the string variant. From API 24 on, the request is passed on, and it is null
                    // when this call came from the string callback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        if (internalListener.shouldOverrideUrlLoading(webView, url)) {
                            return true;
                        }
                    }
                    else if (internalListener.shouldOverrideUrlLoading(webView, request)) {
                        return true;
                    }
                }
                // The default WebViewClient answer lets WebView load the URL itself.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
                // Both intercept variants defer entirely to internalListener, which records step 4
                // and asks the interceptor.
                return internalListener.shouldInterceptRequest(view, req);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return internalListener.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The site config is applied again only when navigation leaves the host the
                // current config matches, or when there is no current config.
                if (webConfig == null || !webConfig.matchesHost(url)) {
                    // 重新应用配置
                    applyDebugSettings(url);
                }
                // The listener hears about the page only after settings have been reapplied.
                internalListener.onPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // internalListener records step 6 here, but the stat stays open until finishStat
                // or destroy.
                internalListener.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Error callbacks go to internalListener, which records the error in pageStats and
                // then forwards it to listener.
                internalListener.onReceivedError(view, req, rerr);
                super.onReceivedError(view, req, rerr);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String
                    failingUrl) {
                internalListener.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse
                    errorResponse) {
                internalListener.onReceivedHttpError(webView, request, errorResponse);
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The error is recorded first, whatever the decision below.
                internalListener.onReceivedSslError(view, handler, error);
                // Read once into a local, so all the checks below use the same config.
                WebSiteConfigManager.SiteConfig config = webConfig;
                if (config != null && config.loadImages) {
                    // Proceed only if the page certificate's SHA-256 matches one of the pinned hashes
                    boolean handlerProceed = false;
                    // Each pinned hash is tried in turn, and the first match proceeds and returns.
                    // If none matches, or error is null, the load is cancelled.
                    for (int i = 0, len1 = pinnedCertHashes.length; i < len1; ++i) {
                        if (error == null) {
                            continue;
                        }
                        String pinnedCertHash = pinnedCertHashes[i];
                        SslCertificate localCert = error.getCertificate();
                        byte[] localCertBytes;
                        if (TextUtils.isEmpty(pinnedCertHash)
                                || pinnedCertHash.trim().length() <= 0) {
                            localCertBytes = null;
                        }
                        else {
                            // Decodes the hex string at two characters per byte. For "A3", A gives
                            // 10, shifted four bits to 160, and 3 gives 3; 160 | 3 = 163 is stored
                            // as the signed byte -93. A non-hex character sets the array to null,
                            // so the comparison below fails.
                            int half = (pinnedCertHash.length() / 2);
                            char[] chars = pinnedCertHash.toCharArray();
                            localCertBytes = new byte[half];
                            for (int i1 = 0; i1 < half; ++i1) {
                                int k, p = chars[i1 * 2];
                                if (p >= 'a' && p <= 'f') {
                                    k = (p - ((int) ('a')) + 10);
                                }
                                else if (p >= 'A' && p <= 'F') {
                                    k = (p - ((int) ('A')) + 10);
                                }
                                else if (p >= '0' && p <= '9') {
                                    k = (p - ((int) ('0')));
                                }
                                else {
                                    localCertBytes = null;
                                    break;
                                }
                                k = ((k) << 4);
                                p = chars[2 * i1 + 1];
                                if (p >= 'a' && p <= 'f') {
                                    p = (p - ((int) ('a')) + 10);
                                }
                                else if (p >= 'A' && p <= 'F') {
                                    p = (p - ((int) ('A')) + 10);
                                }
                                else if (p >= '0' && p <= '9') {
                                    p = (p - ((int) ('0')));
                                }
                                else {
                                    localCertBytes = null;
                                    break;
                                }
                                byte tmp = ((byte) ((k) | (p)));
                                localCertBytes[i1] = tmp;
                            }
                        }
                        // The bytes saved under x509-certificate are parsed as X.509. The SHA-256
                        // of the re-encoded certificate is then compared byte for byte with the
                        // decoded pin.
                        Bundle bundle = SslCertificate.saveState(localCert);
                        if (bundle != null) {
                            byte[] pageCertBytes = bundle.getByteArray("x509-certificate");
                            if (pageCertBytes != null) {
                                try {
                                    CertificateFactory factory = CertificateFactory.getInstance("X.509");
                                    Certificate pageCert = factory.generateCertificate(new ByteArrayInputStream(pageCertBytes));
                                    X509Certificate checkCert = (X509Certificate) pageCert;
                                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                                    byte[] pageCertDigest = sha256.digest(checkCert.getEncoded());
                                    handlerProceed = Arrays.equals(pageCertDigest, localCertBytes);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    handlerProceed = false;
                                }
                                catch (Throwable e) {
                                    e.printStackTrace();
                                    handlerProceed = false;
                                }
                            }
                        }
                        if (handlerProceed) {
                            AppState.recordLog(TAG + "__onReceivedSslError1, check success, error=" + error.toString());
                            // Each error gets exactly one proceed or cancel, and the method
                            // returns right after it.
                            handler.proceed();
                            return;
                        }
                    }
                    AppState.recordLog(TAG + "__onReceivedSslError2, handler cancel, error="
                            + (error != null ? error.toString() : ""));
                    handler.cancel();
                    return;
                }
                // Without a config, or when its loadImages flag is false, every SSL error cancels
                // the load.
                handler.cancel();
            }
        });

        // Most chrome events go through internalListener; titles and JS alerts keep the platform
        // defaults.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                internalListener.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // 处理视频player
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // The default handling runs before listener sees the custom view.
                super.onShowCustomView(view, callback);
                internalListener.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Leaving a custom view is reported through onPreloadReady, so
                // listener.onPreloadReady is what hears it.
                internalListener.onPreloadReady();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // internalListener returns false in every case, so super's result is what WebView
                // receives.
                if (internalListener.onConsoleMessage(consoleMessage)) {
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // The callback is stored before the chooser opens and is answered later by
                // onFileChooserResult. Returning false tells WebView this client will not call the
                // callback. That happens when the context is not an Activity or when
                // openFileChooser stops early.
                LiveWebView.this.filePathCallback = filePathCallback;

                Context context = webView.getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    return LiveWebView.this.openFileChooser(activity);
                }

                return false;
            }
        });
    }

    public final String rewriteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StatSink statSink = AppState.statSink;
        if (statSink != null && ((AppSwitches) statSink).isChina()) {
            url = url.replaceFirst("www.streaming.example", "sync.streaming.example");
        }
        return url;
    }

    /**
     * Starts an image picker that offers the gallery plus any camera app, first creating a file
     * for the camera to write into. Returns false without starting anything when a permission is
     * missing, the cache directory is missing or the file cannot be created. Returns true once the
     * chooser activity has been started.
     */
    public final boolean openFileChooser(Activity parent) {
        boolean storagePermissionGranted = ContextCompat.checkSelfPermission(
                parent, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(
                parent, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Both permissions are requested together even if only one is missing. The grant arrives
        // in the activity's permission callback, and nothing in this class retries the chooser.
        if (!storagePermissionGranted || !cameraPermissionGranted) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    parent,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        }

        // Create the storage directory if it does not exist
        String storageDir;
        // Images go to webimages under the external cache directory. Without that directory the
        // chooser is not opened.
        File externalFilesDir = parent.getExternalCacheDir();
        if (externalFilesDir != null && externalFilesDir.exists()) {
            // Create directory
            File mediaStorageDir = new File(externalFilesDir, "webimages");
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdir()) {
                    return false;
                }
            }
            storageDir = mediaStorageDir.getAbsolutePath();
        }
        else {
            return false;
        }

        // Create the image file
        File file;
        // The name is IMG_ followed by the current milliseconds, so each call normally gets a new
        // file.
        file = new File(storageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return false;
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Save a reference for later
        cameraImageUri = Uri.fromFile(file);

        List<Intent> cameraIntents = new ArrayList<Intent>();
        final PackageManager packageManager = parent.getPackageManager();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // One explicit copy of the capture intent is made per camera activity, each told through
        // EXTRA_OUTPUT to write to cameraImageUri.
        if (captureIntent.resolveActivity(packageManager) != null) {
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(res.activityInfo.packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                cameraIntents.add(intent);
            }
        }

        // Filesystem.
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");

        // Add the camera options.
        if (cameraIntents.size() > 0) {
            // Adds the camera entries to the chooser next to the gallery target.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        }

        // The result goes to the host activity's onActivityResult, which must forward it to this
        // view's onActivityResult.
        parent.startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
        return true;
    }

    /**
     * Request code matched by onActivityResult and isFileChooserRequest.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 11001;
    /**
     * Request code for the permission prompt in openFileChooser.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Answers the pending file-chooser callback from an activity result. Does nothing when no
     * callback is pending.
     */
    public final void onFileChooserResult(int resultCode, Intent data) {

        if (filePathCallback == null && singleFileCallback == null) {
            return;
        }

        Uri[] results = null;
        Uri singleResult = null;

        // Check that the response is a good one
        if (Activity.RESULT_OK == resultCode && data != null) {
            // For a single pick, the URI comes from getData.
            singleResult = data.getData();
        }

        // The single-file callback takes precedence. It gets the picked URI, or cameraImageUri
        // when none came back after an OK result, and null otherwise.
        if (singleFileCallback != null) {
            if (singleResult != null) {
                singleFileCallback.onReceiveValue(singleResult);
            }
            else {
                singleFileCallback.onReceiveValue(Activity.RESULT_OK == resultCode ? cameraImageUri : null);
            }
        }
        else if (filePathCallback != null) {
            if (Activity.RESULT_OK == resultCode) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    results = new Uri[]{cameraImageUri};
                }
                else {
                    // Clip data items are collected first, but a non-null data string then
                    // replaces them with that single URI. For example, three clip items plus a
                    // data string yield a one-element array.
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // An OK result with nothing picked delivers cameraImageUri, and a non-OK result delivers null.
            if (results == null && Activity.RESULT_OK == resultCode) {
                results = new Uri[]{cameraImageUri};
            }

            filePathCallback.onReceiveValue(results);
        }

        // All three fields are cleared, so a repeated or late result finds no callback and returns
        // at the top.
        cameraImageUri = null;
        filePathCallback = null;
        singleFileCallback = null;
    }

    /**
     * Entry point for the host activity. Request codes other than INPUT_FILE_REQUEST_CODE are
     * ignored.
     */
    public void onActivityResult(Activity parent, int requestCode, int resultCode, Intent data) {
        if (INPUT_FILE_REQUEST_CODE == requestCode) {
            onFileChooserResult(resultCode, data);
        }
    }

    /**
     * Lets the host activity test a request code before forwarding the result.
     */
    public boolean isFileChooserRequest(int requestCode) {
        return INPUT_FILE_REQUEST_CODE == requestCode;
    }
}
