package base.app;

import android.text.TextUtils;

import app.core.CountryUtil;

/**
 * The user's region (country code) and the region checks the live room makes on it.
 */
public class RegionConfig {
    public static String getRegion() {
        return CountryUtil.getCountryCode();
    }

    /** A missing region is never China; the match ignores case. */
    public static boolean isChineseRegion(String region) {
        return !TextUtils.isEmpty(region) && region.equalsIgnoreCase("CN");
    }

    /** Live types the star entrance is not offered for; none is known, so no type is restricted. */
    public static boolean isRestrictedType(int liveType) {
        return false;
    }
}
