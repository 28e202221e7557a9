package app.world.country.data;

import app.api.UserSession;
import app.context.AppState;
import app.prefs2.PrefsCache;

/**
 * 国家数据仓库。
 */
public class CountryRepository {

    public static CountryRepository instance;
    public CountryConfig config;
    public String tag;
    public CountryResponse countryData;

    /**
     * Double-checked lazy creation, so one shared instance is used.
     */
    public static CountryRepository getInstance() {
        if (instance == null) {
            synchronized (CountryRepository.class) {
                if (instance == null) {
                    instance = new CountryRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null. While config is unset, each call builds a fresh, unstored CountryConfig,
     * so changes to it are lost.
     */
    public CountryConfig getConfig() {
        return config == null ? new CountryConfig() : config;
    }

    /**
     * Never returns null. The empty fallback is not stored.
     */
    public CountryResponse getCountryData() {
        return countryData == null ? new CountryResponse() : countryData;
    }

    /** Paging state of the last country video page: list key and the server's counters. */
    public PageCursor cursor;

    public PageCursor newCursor() {
        return new PageCursor();
    }

    /**
     * Where the country video list stands: current_num, supplement and original_page of the last
     * response for list key.
     */
    public class PageCursor {
        public String key;
        public int currentNum;
        public int supplement;
        public int originalPage;
    }

    public class CountryConfig {
        public int limit;
        public int offset;
        public int version;
        public String cacheKey;

        public CountryConfig() {
            // The cache key is derived per current user id.
            cacheKey = PrefsCache.getInstance(AppState.application).worldSelectPopup(UserSession.AccountManagerHolder.getUserId());
        }
    }
}
