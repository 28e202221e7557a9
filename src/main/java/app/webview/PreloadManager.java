/*
 * Preloads URLs one at a time in a hidden 1x1 WebView and remembers when each one finished
 * loading. preload queues URLs and, when idle, builds a fresh view whose PreloadChromeClient
 * reports progress. That client records finished loads through markPreloaded and pulls the
 * following URL with nextPendingUrl until the queue is empty. The queue, current URL, loading flag
 * and progress are shared with that client, and preload must run on the main thread.
 */
package app.webview;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.log2.CommonStrings;
import app.prefs.KvStore;

import com.app.common.webview.LiveWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

// 用于预加载WebView及加载ＨOST信息
public class PreloadManager {
    // 是否启用预加载
    public boolean enabled;
    // 用于创建WebView
    public Context context;
    /**
     * This is the parent that receives the hidden view. preload reads both context and container,
     * so both must be assigned before it is called.
     */
    public ViewGroup container;
    // 实际加载WebView
    public LiveWebView webView;

    public LinkedList<String> pendingUrls;
    public String currentUrl;
    // 是否正在加载中
    public boolean loading;
    // 加载进度
    public int progress;
    // 每隔多少小时再加载一次
    public int maxAgeHours;

    public PreloadManager(PreloadChromeClient preloader) {
        pendingUrls = new LinkedList<>();
        maxAgeHours = 24;
    }

    public static class InstanceHolder {
        public final static PreloadManager INSTANCE = new PreloadManager(null);
    }

    public static PreloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 是否已经预加载过
    public boolean isPreloaded(String url) {
        if (!enabled) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL with neither authority nor path yields an empty string here and counts as not
        // preloaded.
        String host = WebViewUtils.cleanUrl(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Looks up the url reduced to scheme, authority and path, and any stored time counts
        // regardless of maxAgeHours. Preloader entries are stored under the normalized URL.
        String key = normalizeUrl(url);
        if (key == null) {
            key = url;
        }
        return KvStore.openDefault().getLong("PRELOAD_" + key, 0L) > 0L;
    }

    // 告知已经预加载
    public final void markPreloaded(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The key uses url exactly as given, so it matches the lookups in isPreloaded and
        // nextPendingUrl only when the caller passes the normalized form, as the chrome client
        // does with currentUrl.
        KvStore.openDefault().mmkv.putLong(CommonStrings.concatStrings("PRELOAD_", url), System.currentTimeMillis());
    }

    // 预加载WebView
    public void preload(String url) {
        WebViewUtils.checkMainThread();
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<String> urls = new ArrayList<>();
        urls.add(url);
        preload(urls);
    }

    // 预加载WebView
    private void preload(final List<String> urls) {
        WebViewUtils.checkMainThread();
        if (!enabled) {
            return;
        }
        if (null == urls) {
            return;
        }
        if (urls.isEmpty()) {
            return;
        }
        pendingUrls.addAll(urls);
        // While a load runs, new URLs just wait; the chrome client pops them when the current page
        // completes.
        if (loading) {
            // 加载中
            return;
        }
        String nextUrl = nextPendingUrl();
        if (TextUtils.isEmpty(nextUrl)) {
            return;
        }
        try {
            // Each idle start replaces any earlier view, detaching and destroying it first.
            if (null != webView) {
                container.removeView(webView);
                webView.destroy();
                webView = null;
            }
            webView = new LiveWebView(context);
            webView.requestFocus();
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setListener(new PreloadChromeClient(this));
            container.addView(webView, new ViewGroup.LayoutParams(1, 1));
            webView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null != webView) {
                webView.loadUrl(nextUrl);
                // These are set only after loadUrl returns, so a throwing load leaves the manager
                // not loading.
                currentUrl = nextUrl;
                loading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The url reduced to scheme, authority and path, or null if that fails.
    private static String normalizeUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            return Uri.EMPTY.buildUpon().scheme(uri.getScheme()).authority(uri.getAuthority())
                    .path(uri.getPath()).build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 生成下一能加载的URL
    public final String nextPendingUrl() {
        // Pops entries until one normalizes to a non-empty string and was last stored more than
        // maxAgeHours ago; skipped entries are dropped. Returns an empty string when the queue
        // runs out.
        String nextUrl;
        do {
            nextUrl = "";
            if (null == pendingUrls) {
                break;
            }
            if (pendingUrls.isEmpty()) {
                break;
            }
            String url = pendingUrls.pop();
            if (!TextUtils.isEmpty(url)) {
                nextUrl = normalizeUrl(url);
            }
            if (TextUtils.isEmpty(nextUrl)) {
                continue;
            }
            boolean preloaded = true;
            // 已经加载过
            long never = KvStore.openDefault().getLong("PRELOAD_" + nextUrl, 0L);
            // A URL that was never stored reads 0 and passes. With 24 hours the window is
            // 86,400,000 ms, so a URL stored one hour ago (3,600,000 ms) is skipped. The product
            // is computed in int and stays exact only up to 596 hours.
            if (System.currentTimeMillis() - never > maxAgeHours * 60 * 60 * 1000) {
                preloaded = false;
            }
            if (preloaded) {
                // 已经加载过了（不能刷新预加载）
                continue;
            }
            break;
        } while (true);
        return nextUrl;
    }
}
