/*
 * Reads feature switches: most come from remote config through AppUtils with a built-in default,
 * one from a local preference store, and one from the device country code. A single lazily created
 * instance serves all callers.
 */
package app.config;

import android.text.TextUtils;

import app.core.CountryUtil;
import app.image.AppUtils;
import app.prefs2.PrefsCache;
import app.util.StatSink;

import com.app.BloodEyeApplication;

public class AppSwitches implements StatSink {

    public static synchronized AppSwitches getInstance() {
        if (instance == null) {
            instance = new AppSwitches();
        }

        return instance;
    }

    public boolean isChina() {
        String countryCode = CountryUtil.getIsoCode();
        // A missing or empty country code counts as not China rather than failing; otherwise the
        // ISO code is matched case-insensitively.
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }

        return countryCode.equalsIgnoreCase("CN");
    }

    public boolean isDownloadResumingDisabled() {

        // A missing key yields the default 0, so resuming counts as disabled unless the remote
        // value is set to something other than 0.
        return AppUtils.getRemoteConfigInt("download_resuming","is_download_resuming",0) == 0;
    }

    public boolean isManualWebClearCash(){
        return AppUtils.getRemoteConfigInt("webviewcash","manual_web_clear_cash",0) == 1;
    }

    public boolean isHttpsPackCaptureDisabled() {
        return !PrefsCache.getInstance(BloodEyeApplication.instance).getBoolean("https_pack_capture", false);
    }

    public boolean isUseWebClear(){
        return AppUtils.getRemoteConfigInt("webviewcash","use_web_clear", 0) == 1;
    }

    public static AppSwitches instance = null;
}
