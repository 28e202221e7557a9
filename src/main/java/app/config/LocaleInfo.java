/*
 * Holds static flags about the current locale. refreshLocale recomputes isArabic, copies the
 * country into CountryUtil, and records whether the language differs from the one stored on the
 * previous call. buildDebugInfo writes a one-line summary into debugInfo: both language sources,
 * the Arabic flag, the remote language setting, the SDK level, the device model and a fixed
 * version value.
 */
package app.config;

import android.os.Build;
import android.text.TextUtils;

import app.core.CountryUtil;
import app.image.AppUtils;
import app.log2.CommonStrings;

import java.util.Locale;

public class LocaleInfo {
    public static boolean isArabic = false;

    public static String debugInfo = "";

    public static boolean languageChanged = false;
    public static String currentLanguage;

    public static void buildDebugInfo() {
        StringBuilder sb = CommonStrings.startBuilder("system_language = ");
        sb.append(AppUtils.getCurrentLocale().getLanguage())
                .append("/").append(Locale.getDefault().getLanguage()).append(", ")
                .append("is_ar = ").append(LocaleInfo.isArabic).append(", ")
                .append("cloud_config = ").append(AppUtils.getRemoteConfigInt("language", "language_type", 2)).append(", ")
                .append("sdk_int = ").append(Build.VERSION.SDK_INT).append(", ")
                .append("build_model = ").append(Build.MODEL).append(", ")
                .append("version = ").append(43920413);
        debugInfo = sb.toString();
    }

    public static void refreshLocale() {
        isArabic = isArabicLocale();
        CountryUtil.localCountry = AppUtils.getCurrentLocale().getCountry();
        // On the first call currentLanguage is null, so languageChanged is true and the language
        // is stored. Later calls report true only when the language differs from the stored one.
        languageChanged = !TextUtils.equals(currentLanguage, AppUtils.getCurrentLocale().getLanguage());
        if (languageChanged) {
            currentLanguage = AppUtils.getCurrentLocale().getLanguage();
        }
    }

    /**
     * new Locale("ar").getLanguage() is "ar", and the comparison ignores case.
     */
    public static boolean isArabicLocale() {
        return AppUtils.getCurrentLocale().getLanguage()
                .equalsIgnoreCase(new Locale("ar").getLanguage());
    }

    /**
     * Uses Locale.getDefault() rather than AppUtils.getCurrentLocale(), so the result can disagree
     * with isArabicLocale when those two locales differ. The value 1 is View.LAYOUT_DIRECTION_RTL.
     */
    public static boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }
}
