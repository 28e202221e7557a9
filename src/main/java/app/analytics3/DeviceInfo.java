package app.analytics3;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.analytics.MccUtil;
import app.image.AppUtils;
import app.net.callback.BaseUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and locale details that the push reports send and that the push check compares with the
 * values saved at the last registration.
 */
public class DeviceInfo {

    /** The phone's system locale, language and country, e.g. "en_US". */
    public static String getPhoneLanguage(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The language the app shows, e.g. "en". */
    public static String getAppLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** The language of the user's current locale, e.g. "en". */
    public static String getLanguage(Context context) {
        return AppUtils.getCurrentLocale().getLanguage();
    }

    /** Country and language of the current locale, e.g. "US_en"; "" when either is missing. */
    public static String getCountryLanguage(Context context) {
        Locale locale = AppUtils.getCurrentLocale();
        if (TextUtils.isEmpty(locale.getCountry()) || TextUtils.isEmpty(locale.getLanguage())) {
            return "";
        }
        return locale.getCountry() + "_" + locale.getLanguage();
    }

    /** The mobile country code of the network; "" without one. */
    public static String getMcc(Context context) {
        return MccUtil.getMcc(context);
    }

    /** The mobile network code: the network operator after its first three digits; "" without one. */
    public static String getMnc(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator != null && operator.length() > 3 ? operator.substring(3) : "";
    }

    /** The app's version name; null when it cannot be read. */
    public static String getAppVersion(Context context) {
        return BaseUtils.getVersionName(context);
    }

    /** The installed apk's version name; null when it cannot be read. */
    public static String getApkVersion(Context context) {
        return BaseUtils.getVersionName(context);
    }

    /**
     * The device block that starts a push report body: "appflag=kewl&phonelanguage=...", without a
     * leading "&", so "&"-prefixed report fields can follow it directly.
     */
    public static String getCommonParams(Context context) {
        StringBuilder device = new StringBuilder("appflag=kewl");
        append(device, "phonelanguage", getPhoneLanguage(context));
        append(device, "cmlanguage", getAppLanguage(context));
        append(device, "mcc", getMcc(context));
        append(device, "mnc", getMnc(context));
        append(device, "apkversion", getApkVersion(context));
        append(device, "sdkversion", Build.VERSION.RELEASE);
        append(device, "manufacture", Build.MANUFACTURER);
        append(device, "model", Build.MODEL);
        append(device, "cl", getCountryLanguage(context));
        append(device, "timezone", TimeZone.getDefault().getID());
        return device.append("&enabled=1").toString();
    }

    /** Appends "&key=value" with spaces taken out of value; empty values are left out. */
    private static void append(StringBuilder builder, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.append('&').append(key).append('=').append(value.replace(" ", ""));
        }
    }
}
