/*
 * Works out a country code for the device and answers country questions, and also builds image
 * URLs for country flags and search icons. getCountryCode and getIsoCode each walk a chain of
 * sources: the "country_code_local" preference, then static fields, then SIM, network and locale,
 * with "US" as the last resort. Each stores the result of its device-based chain in a static
 * field, so later calls skip the telephony lookups. The preference is read again on every call and
 * wins over any stored result. The other static country fields are only read here, so they count
 * only if they are set before a result is stored.
 */
package app.core;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.context.AppState;
import app.hostcheck.HostUrls;
import app.image.AppUtils;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;

import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryUtil {
    /**
     * Entries are uppercase two-letter codes, and isMiddleEast uppercases and trims its input to
     * match them.
     */
    public static final String[] COUNTRY_MIDDLE_EAST_COUNTRIES = new String[]{"PK", "JO", "SA", "KW", "QA", "OM", "LB", "SY", "IQ", "YE", "BH", "AE", "DZ", "MA", "TN", "EG", "LY", "SD", "TR"};
    /**
     * Starts as an empty ArrayList and is replaced, on the first isMiddleEast call, by a
     * fixed-size view of the array above.
     */
    public static List<String> COUNTRY_MIDDLE_EAST_COUNTRIES_LIST = new ArrayList();
    /**
     * Filled once in the static initializer; being final fixes only the reference, so the list
     * itself can still be changed.
     */
    public static final List<Integer> COUNTRY_MOBILE_COUNTRY_CODES = new ArrayList();
    private static final String TAG = "GlobalEnv";
    /**
     * Result of getCountryCode's device-based chain; once non-empty it is returned without
     * querying telephony again.
     */
    public static String cachedCountryCode;
    /**
     * Holds getIsoCode's device-based result, and getIsoCode also reads it as a source that ranks
     * below the remote and server codes.
     */
    public static String isoCode;
    /**
     * When non-empty, getLocaleCountryCode returns it unchanged instead of the device locale.
     */
    public static String localCountry;
    /**
     * Checked by getIsoCode after the local preference but before the saved "server_country_code".
     */
    public static String remoteCountry;
    /**
     * Third source in getCountryCode, used when the SIM and network give nothing.
     */
    public static String zpccCountry;

    static {
        String[] europeIsoCodes = {"BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "GB"};
        new ArrayList<>();
        // Autoboxed adds and Integer.valueOf adds store the same kind of element; the list keeps
        // the insertion order shown.
        COUNTRY_MOBILE_COUNTRY_CODES.add(202);
        COUNTRY_MOBILE_COUNTRY_CODES.add(204);
        COUNTRY_MOBILE_COUNTRY_CODES.add(206);
        COUNTRY_MOBILE_COUNTRY_CODES.add(208);
        COUNTRY_MOBILE_COUNTRY_CODES.add(214);
        COUNTRY_MOBILE_COUNTRY_CODES.add(216);
        COUNTRY_MOBILE_COUNTRY_CODES.add(219);
        COUNTRY_MOBILE_COUNTRY_CODES.add(222);
        COUNTRY_MOBILE_COUNTRY_CODES.add(226);
        COUNTRY_MOBILE_COUNTRY_CODES.add(230);
        COUNTRY_MOBILE_COUNTRY_CODES.add(231);
        COUNTRY_MOBILE_COUNTRY_CODES.add(232);
        COUNTRY_MOBILE_COUNTRY_CODES.add(Integer.valueOf(234));
        COUNTRY_MOBILE_COUNTRY_CODES.add(Integer.valueOf(235));
        COUNTRY_MOBILE_COUNTRY_CODES.add(Integer.valueOf(238));
        COUNTRY_MOBILE_COUNTRY_CODES.add(240);
        COUNTRY_MOBILE_COUNTRY_CODES.add(242);
        COUNTRY_MOBILE_COUNTRY_CODES.add(244);
        COUNTRY_MOBILE_COUNTRY_CODES.add(246);
        COUNTRY_MOBILE_COUNTRY_CODES.add(247);
        COUNTRY_MOBILE_COUNTRY_CODES.add(248);
        COUNTRY_MOBILE_COUNTRY_CODES.add(260);
        COUNTRY_MOBILE_COUNTRY_CODES.add(262);
        COUNTRY_MOBILE_COUNTRY_CODES.add(266);
        COUNTRY_MOBILE_COUNTRY_CODES.add(268);
        COUNTRY_MOBILE_COUNTRY_CODES.add(270);
        COUNTRY_MOBILE_COUNTRY_CODES.add(272);
        COUNTRY_MOBILE_COUNTRY_CODES.add(273);
        COUNTRY_MOBILE_COUNTRY_CODES.add(278);
        COUNTRY_MOBILE_COUNTRY_CODES.add(280);
        COUNTRY_MOBILE_COUNTRY_CODES.add(284);
        COUNTRY_MOBILE_COUNTRY_CODES.add(288);
        COUNTRY_MOBILE_COUNTRY_CODES.add(290);
        COUNTRY_MOBILE_COUNTRY_CODES.add(293);
        COUNTRY_MOBILE_COUNTRY_CODES.add(295);
        COUNTRY_MOBILE_COUNTRY_CODES.add(308);
        COUNTRY_MOBILE_COUNTRY_CODES.add(340);
        COUNTRY_MOBILE_COUNTRY_CODES.add(346);
        COUNTRY_MOBILE_COUNTRY_CODES.add(348);
        COUNTRY_MOBILE_COUNTRY_CODES.add(350);
        COUNTRY_MOBILE_COUNTRY_CODES.add(354);
        COUNTRY_MOBILE_COUNTRY_CODES.add(376);
        COUNTRY_MOBILE_COUNTRY_CODES.add(543);
        COUNTRY_MOBILE_COUNTRY_CODES.add(546);
        COUNTRY_MOBILE_COUNTRY_CODES.add(547);
        COUNTRY_MOBILE_COUNTRY_CODES.add(647);
        COUNTRY_MOBILE_COUNTRY_CODES.add(742);
        COUNTRY_MOBILE_COUNTRY_CODES.add(750);
    }

    /**
     * Trims the input but keeps its case, so " IND " gives the host plus
     * "/static/global/country/IND.png"; null or empty gives "".
     */
    public static String getFlagUrl(String countryIso3) {
        if (TextUtils.isEmpty(countryIso3)) {
            return "";
        }
        String imgCdnUrl = HostUrls.getEsxUrl();
        return imgCdnUrl + "/static/global/country/" + countryIso3.trim() + ".png";
    }

    /**
     * Uppercases and then trims, so " jp" becomes "/live/search3/JP.png" appended to the host.
     */
    public static String getSearchIconUrl(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return "";
        }
        String subName = "/live/search3/";
        String iconPath = HostUrls.getEsxUrl() + subName;
        return iconPath + iso.toUpperCase().trim() + ".png";
    }

    /**
     * Counts as true only when the operator string is non-empty; any exception while getting the
     * service or reading the operator is logged and gives false.
     */
    public static boolean hasSimCard() {
        try {
            TelephonyManager telMgr = (TelephonyManager) AppState.application.getSystemService("phone");
            String simOperator = telMgr.getSimOperator();
            logDebug("existSimCard mcc_mnc = " + simOperator);
            if (!TextUtils.isEmpty(simOperator)) {
                return true;
            }
        } catch (Exception e) {
            logDebug("existSimCard Exception = " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sources are tried in order: preference, cached value, SIM (then network, only when a SIM is
     * present), zpccCountry, locale, "US". For example, with no preference, no cache, an empty SIM
     * country and network "fr", it returns "FR" and logs "sim: network:FR ".
     */
    public static String getCountryCode() {
        String countryCode = null;
        try {
            countryCode = PrefsCache.getInstance(AppState.application).getString("country_code_local", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A preference value is returned as stored, with no uppercasing, and it is not copied into
        // cachedCountryCode.
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        if (!TextUtils.isEmpty(cachedCountryCode)) {
            return cachedCountryCode;
        }
        // Records only which sources were tried, for one log line at the end.
        StringBuilder builder = new StringBuilder();
        if (hasSimCard()) {
            countryCode = getSimCountryCode();
            builder.append("sim:").append(countryCode).append(" ");
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = getNetworkCountryCode();
                builder.append("network:").append(countryCode).append(" ");
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = zpccCountry;
            builder.append("zpcc:").append(countryCode).append(" ");
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getLocaleCountryCode();
            builder.append("locale:").append(countryCode)
                    .append(" ");
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "US";
            builder.append("default:").append("US");
        }
        LogHelper.d("CountryCode", builder.toString());
        // After this, changes to zpccCountry, localCountry or the SIM stop affecting the result
        // while the class stays loaded.
        cachedCountryCode = countryCode;
        return countryCode;
    }

    /**
     * Has no try block, unlike hasSimCard, so an exception from the service lookup reaches the
     * caller. A null or empty ISO code comes back unchanged; otherwise "gb" becomes "GB".
     */
    public static String getSimCountryCode() {
        TelephonyManager telMgr = (TelephonyManager) AppState.application.getSystemService("phone");
        String countryIso = telMgr.getSimCountryIso();
        logDebug("getSimCountryCode countryIso = " + countryIso);
        if (TextUtils.isEmpty(countryIso)) {
            return countryIso;
        }
        return countryIso.toUpperCase();
    }

    /**
     * getCountryCode and getIsoCode call this only when a SIM is present but reports no country.
     */
    public static String getNetworkCountryCode() {
        TelephonyManager telMgr = (TelephonyManager) AppState.application.getSystemService("phone");
        String countryIso = telMgr.getNetworkCountryIso();
        logDebug("getNetworkCountryCode countryIso = " + countryIso);
        if (TextUtils.isEmpty(countryIso)) {
            return countryIso;
        }
        return countryIso.toUpperCase();
    }

    /**
     * localCountry is returned without uppercasing; otherwise the locale's country is uppercased,
     * and "US" is the result when it is empty, so this never returns an empty string.
     */
    public static String getLocaleCountryCode() {
        logDebug("getLocaleCountryCode sLocalCountry = " + localCountry);
        if (!TextUtils.isEmpty(localCountry)) {
            return localCountry;
        }
        String countryIso = AppUtils.getCurrentLocale().getCountry();
        logDebug("getLocaleCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            return countryIso.toUpperCase();
        }
        return "US";
    }

    /**
     * Logs only while ShareSwitches.enabled is set, and catches logging failures so the lookup
     * chains still go on.
     */
    public static void logDebug(String msg) {
        if (ShareSwitches.enabled) {
            try {
                LogHelper.d(TAG, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order differs from getCountryCode: preference, remoteCountry, saved "server_country_code",
     * the stored isoCode, then SIM, network, locale and "US". For example, with the preference
     * empty, remoteCountry null and server code "BR" saved, it returns "BR" and leaves isoCode
     * untouched.
     */
    public static String getIsoCode() {
        String sIso = null;
        try {
            sIso = PrefsCache.getInstance(AppState.application).getString("country_code_local", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sIso)) {
            return sIso;
        }
        if (!TextUtils.isEmpty(remoteCountry)) {
            return remoteCountry;
        }
        // A separate try, so a failure reading the server code still lets the device sources run.
        try {
            sIso = PrefsCache.getInstance(AppState.application).getString("server_country_code", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sIso)) {
            return sIso;
        }
        if (!TextUtils.isEmpty(isoCode)) {
            return isoCode;
        }
        if (hasSimCard()) {
            sIso = getSimCountryCode();
            logDebug("getISOCode code_3 = " + sIso);
            if (TextUtils.isEmpty(sIso)) {
                sIso = getNetworkCountryCode();
            }
        }
        logDebug("getISOCode code_4 = " + sIso);
        if (TextUtils.isEmpty(sIso)) {
            sIso = getLocaleCountryCode();
        }
        logDebug("getISOCode code_5 = " + sIso);
        if (TextUtils.isEmpty(sIso)) {
            sIso = "US";
        }
        // Only values from the device-based steps reach this point, so earlier sources are never
        // stored.
        isoCode = sIso;
        return isoCode;
    }

    /**
     * " tr" matches after uppercasing and trimming; null or empty gives false before the list is
     * touched.
     */
    public static boolean isMiddleEast(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        if (COUNTRY_MIDDLE_EAST_COUNTRIES_LIST.isEmpty()) {
            COUNTRY_MIDDLE_EAST_COUNTRIES_LIST = Arrays.asList(COUNTRY_MIDDLE_EAST_COUNTRIES);
        }
        return COUNTRY_MIDDLE_EAST_COUNTRIES_LIST.contains(iso.toUpperCase().trim());
    }

    /**
     * Case-insensitive but not trimmed, so "tw" gives true and " TW" gives false; null or empty
     * gives false.
     */
    public static boolean isTaiwan(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("TW");
    }

    /**
     * True for exactly three codes, compared the same way as the single-country checks.
     */
    public static boolean isUkOrAustralasia(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("GB") || iso.equalsIgnoreCase("AU") || iso.equalsIgnoreCase("NZ");
    }

    public static boolean isUnitedStates(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("US");
    }

    public static boolean isJapan(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("JP");
    }

    public static boolean isIndonesia(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("ID");
    }

    public static boolean isIndia(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("IN");
    }

    public static boolean isVietnam(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("VN");
    }

    public static boolean isGermany(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("DE");
    }

    /**
     * Like the other single-country checks, "br" and "BR" both match, while padded input does not.
     */
    public static boolean isBrazil(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        }
        return iso.equalsIgnoreCase("BR");
    }

    /**
     * Whether daily check-in is offered to an account of this country. The code names no country
     * list: the check-in switch (CheckInUtil.isEnabled) decides for every country.
     */
    public static boolean isCheckInCountry(String iso) {
        return CheckInUtil.isEnabled();
    }
}
