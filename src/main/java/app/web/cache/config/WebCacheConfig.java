package app.web.cache.config;

import android.content.Context;

import lib.webview.intercept.InterceptFilter;

/**
 * Settings of the web view resource cache: the context it works in and the filter that decides
 * which URLs it may handle.
 */
public class WebCacheConfig {
    public final Context context;
    public InterceptFilter urlFilter;

    public WebCacheConfig(Context context) {
        this.context = context;
    }
}
