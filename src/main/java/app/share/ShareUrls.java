/*
 * Computes the hosts and page addresses of the share-related web pages, switching between a test
 * setup and production. The final static fields are read from PrefsCache once, when the class
 * loads, so later preference changes do not reach them. networkTest is public and non-final, so
 * the getters follow whatever value it holds when they are called.
 */
package app.share;

import app.context.AppState;
import app.hostcheck.HostUrls;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;

import com.app.live.utils.CommonsSDK;

/**
 * Centralized URL construction for share-related web services.
 */
public class ShareUrls {
    /**
     * True only when ShareSwitches.enabled is set and the network_env preference, defaulting to
     * true, is also true; with the switch off it is false.
     */
    public static boolean networkTest = ShareSwitches.enabled
            ? PrefsCache.getInstance(AppState.application).getBoolean("network_env", true)
            : ShareSwitches.enabled;
    public static final String baseUrl =
            PrefsCache.getInstance(AppState.application).debugServerUrl();
    public static final String cmsUrl =
            CommonStrings.concatThree(new StringBuilder(), baseUrl, "/cms-glb");
    public static final String userUrl =
            CommonStrings.appendServerHost(new StringBuilder(), "/user/index.html?");
    public static final String vipPaypalUrl =
            CommonStrings.appendServerHost(new StringBuilder(), "/activity/2017/vippaypal/index.html");

    /** The debug server choices of the settings screen: the default of PrefsCache.debugServerUrl. */
    public static String[] hosts = new String[]{HostUrls.getFeatureMixQaUrl()};

    public static String getServerHost() {
        String host;
        // Test mode always returns the fixed QA host; the QA accessor's answer is not used.
        if (networkTest) {
            HostUrls.getQaUrl();
            host = "http://qa.videoapp.example";
        } else {
            host = HostUrls.resolveUrl("https://www.videoapp.example");
        }
        return host;
    }

    public static String getAnchorTaskUrl() {
        String host = getServerHost();
        StringBuilder builder = new StringBuilder();
        builder.append(host).append("/app/anchortask/dist/index.html");
        // Only test mode adds the host=test query.
        return builder.append(networkTest ? "?host=test" : "").toString();
    }

    public static String getFansRuleUrl() {
        return CommonStrings.appendServerHost(new StringBuilder(), "/app/fans/rule.html");
    }

    public static String getRankListUrl() {
        // Matching products get the dist build of the rank list page; both variants end with an
        // empty country_code parameter.
        if (CommonsSDK.isMatchProduct()) {
            return CommonStrings.appendServerHost(new StringBuilder(), "/app/rank-list/dist/index.html?country_code=");
        }
        return CommonStrings.appendServerHost(new StringBuilder(), "/app/rank-list/index.html?country_code=");
    }

    public static String getIgrpUrl() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/igrp");
    }

    public static String getH5Host() {
        // Test mode uses the debug server URL from preferences instead of the live host.
        return networkTest ? baseUrl : HostUrls.getLiveUrl();
    }
}
