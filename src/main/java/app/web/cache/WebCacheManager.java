package app.web.cache;

import app.web.cache.config.WebCacheConfig;

/**
 * The process-wide web view resource cache; switched on at startup with its settings.
 */
public class WebCacheManager {
    private static final WebCacheManager INSTANCE = new WebCacheManager();

    public WebCacheConfig config;

    public static WebCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(WebCacheConfig config) {
        this.config = config;
    }
}
