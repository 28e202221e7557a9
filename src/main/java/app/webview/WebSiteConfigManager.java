/*
 * Chooses per-host WebView settings. extractHost reduces a URL to its host, and findConfig looks
 * that host up in siteConfigs. The match, or defaultConfig, is either returned by getConfigForUrl
 * or written into a WebSettings by applySettings. One shared manager comes from getInstance.
 */
package app.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import app.context.AppState;

import java.net.URI;
import java.util.List;

/**
 * 读取WebSiteConfig列表，可用于设定WebView的属性
 */
public class WebSiteConfigManager {
    static {
        // 本地支持的scheme
        String schemaList[] = {
                "http",
                "https",
                "liveme",
                "file",
                "intent",
                "market",
                "mailto"
        };
    }

    /**
     * This is returned for any URL whose host has no entry in siteConfigs, so lookups yield null
     * only if this field is set to null.
     */
    public SiteConfig defaultConfig = new SiteConfig();

    /**
     * Field initializers hold the defaults. appCachePath reads the application context whenever a
     * SiteConfig is built, including defaultConfig in the manager's constructor, so that context
     * must already be available.
     */
    public static class SiteConfig {
        public String host; // HOST
        public boolean enabled = false;
        public boolean loadImages = true; // 加载图片
        public boolean javaScriptEnabled = true; // 是否启用JS
        public boolean allowFileAccess = true; // 能否访问文件
        public boolean allowFileAccessFromFileUrls = false; // js能否访问文件
        public boolean allowUniversalAccessFromFileUrls = false; // 跨越
        public boolean javaScriptCanOpenWindows = true;
        public boolean domStorageEnabled = true; // 是否启用本地存储
        public boolean appCacheEnabled = true; // 是否启用缓存
        public String appCachePath = AppState.getAppContext().getCacheDir().getAbsolutePath(); // 缓存路径
        public int cacheMode = WebSettings.LOAD_DEFAULT; // 缓存模式
        public boolean supportZoom = true; // 支持缩放
        public boolean builtInZoomControls = true; // 内置缩放控件
        public boolean displayZoomControls = false;
        public boolean useWideViewPort = true; // 允许WebView使用其宽视图端口
        public boolean loadWithOverviewMode = true; // 页面是否拉伸
        public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN; // 自适应布局

        /**
         * Compares this config's host, ignoring case, with the host extracted from the argument;
         * returns false if either is empty.
         */
        public boolean matchesHost(final String host) {
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            if (TextUtils.isEmpty(this.host)) {
                return false;
            }
            String _host = extractHost(host);
            if (TextUtils.isEmpty(_host)) {
                return false;
            }
            return this.host.equalsIgnoreCase(_host);
        }
    }

    public static WebSiteConfigManager instance = null;

    /**
     * Creates the manager on the first call under the class lock; later calls return the same
     * object.
     */
    public static final WebSiteConfigManager getInstance() {
        if (instance == null) {
            synchronized (WebSiteConfigManager.class) {
                if (instance == null) {
                    instance = new WebSiteConfigManager();
                }
            }
        }
        return instance;
    }

    public static String extractHost(final String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            URI uri = null;
            try {
                uri = URI.create(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != uri) {
                host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    host = url;
                }
            }
        }
        return host;
    }

    public WebSiteConfigManager() {
    }

    public List<SiteConfig> siteConfigs;

    public SiteConfig getConfigForUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return defaultConfig;
        }
        String host = extractHost(url);
        SiteConfig config = findConfig(host);
        if (null == config) {
            return defaultConfig;
        }
        return config;
    }

    /**
     * 初始化WebSettings
     */
    public boolean applySettings(final String url, final WebSettings settings) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (null == settings) {
            return false;
        }
        String host = extractHost(url);
        // The scheme is taken separately because only file URLs get the override at the end; a URL
        // that fails to parse leaves it null.
        String scheme = null;
        if (!TextUtils.isEmpty(url)) {
            URI uri = null;
            try {
                uri = URI.create(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != uri) {
                scheme = uri.getScheme();
                if (TextUtils.isEmpty(scheme)) {
                    scheme = null;
                }
            }
        }
        if (null == settings) {
            return false;
        }
        SiteConfig config = findConfig(host);
        if (null == config) {
            if (null == defaultConfig) {
                return false;
            }
            config = defaultConfig;
        }
        settings.setJavaScriptEnabled(config.javaScriptEnabled);
        settings.setAllowFileAccess(config.allowFileAccess);
        settings.setAllowFileAccessFromFileURLs(config.allowFileAccessFromFileUrls);
        settings.setAllowUniversalAccessFromFileURLs(config.allowUniversalAccessFromFileUrls);
        settings.setJavaScriptCanOpenWindowsAutomatically(config.javaScriptCanOpenWindows);
        // With appCacheEnabled false, none of the three cache settings is touched and the
        // WebSettings keeps what it already had.
        if (config.appCacheEnabled) {
            settings.setAppCacheEnabled(config.appCacheEnabled);
            settings.setAppCachePath(config.appCachePath);
            settings.setCacheMode(config.cacheMode);
        }
        settings.setDomStorageEnabled(config.domStorageEnabled);
        settings.setSupportZoom(config.supportZoom);
        settings.setBuiltInZoomControls(config.builtInZoomControls);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(config.displayZoomControls);
        }
        settings.setUseWideViewPort(config.useWideViewPort);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // The layout algorithm and overview mode are only ever turned on here, never reset.
        if (config.loadWithOverviewMode) {
            settings.setLayoutAlgorithm(config.layoutAlgorithm);
            settings.setLoadWithOverviewMode(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This is applied on Lollipop and later whatever the config says.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // For file URLs, both file-URL access flags end up false even if the config enabled them.
        // This branch runs only when the config allows file access.
        if (config.allowFileAccess && !TextUtils.isEmpty(scheme)) {
            if ("file".equalsIgnoreCase(scheme)) {
                settings.setJavaScriptEnabled(config.javaScriptEnabled);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
        }
        return true;
    }

    /**
     * Linear search in list order with a case-insensitive exact host match. Null entries are
     * skipped and the first of any duplicates wins; a miss, an empty host or an empty list returns
     * defaultConfig.
     */
    public SiteConfig findConfig(final String host) {
        if (TextUtils.isEmpty(host)) {
            return defaultConfig;
        }
        if (null == siteConfigs) {
            return defaultConfig;
        }
        final int size = siteConfigs.size();
        if (size <= 0) {
            return defaultConfig;
        }
        for (int i = 0; i < size; i++) {
            SiteConfig siteConfig = siteConfigs.get(i);
            if (null == siteConfig) {
                continue;
            }
            if (host.equalsIgnoreCase(siteConfig.host)) {
                return siteConfig;
            }
        }
        return defaultConfig;
    }
}
