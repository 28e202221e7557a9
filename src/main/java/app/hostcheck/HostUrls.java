/*
 * Holds the app's backend base URLs. Each getter except getQaUrl passes its fixed base through
 * HostMappingCache.getReplacedHost and returns that result, so callers receive the mapped host
 * instead of the literal.
 */
package app.hostcheck;

import app.ext.image.cache.BitmapPool;

public class HostUrls extends BitmapPool {
    /**
     * Lists twelve bases. Several getters below use hosts that are not in this list, such as the
     * report QA, feature-mix QA, gfp, esx and plain QA hosts.
     */
    public static final String[] HOSTS = new String[] {
            "https://sr.apphost.example",
            "https://live.apphost.example",
            "https://stream.apphost.example",
            "https://imapi.apphost.example",
            "https://alt-imapi.apphost.example",
            "https://www.apphost.example",
            "https://report.apphost.example",
            "http://edge.cloudhost.example",
            "https://gateway.authhost.example",
            "http://qa.gateway.authhost.example",
            "https://gatewayb.authhost.example",
            "https://googlefp.apphost.example"};
    /**
     * Every resolving getter goes through this single method, so any change to the mapping lookup
     * affects all of them.
     */
    public static String resolveUrl(final String url) {
        return HostMappingCache.INSTANCE.getReplacedHost(url);
    }

    public static String getGatewayUrl() {
        return resolveUrl("https://gateway.authhost.example");
    }

    public static String getReportUrl() {
        return resolveUrl("https://report.apphost.example");
    }

    public static String getReportQaUrl() {
        return resolveUrl("http://report-qa.apphost.example");
    }

    public static String getLiveUrl() {
        return resolveUrl("https://live.apphost.example");
    }

    public static String getQaUrl() {
        // Returned as the literal, without resolveUrl, so a host replacement never changes it.
        return "http://qa.apphost.example";
    }

    public static String getFeatureMixQaUrl() {
        return resolveUrl("http://featuremix-qa.live.apphost.example");
    }

    public static String getGfpUrl() {
        return resolveUrl("https://gfp.apphost.example");
    }

    public static String getGoogleFpUrl() {
        return resolveUrl("https://googlefp.apphost.example");
    }

    public static String getEdgeUrl() {
        return resolveUrl("http://edge.cloudhost.example");
    }

    /** The host of static resources (country flags, sound packs). */
    public static String getEsxUrl() {
        return resolveUrl("https://esx.apphost.example");
    }

    public static String getGatewayQaUrl() {
        return resolveUrl("http://qa.gateway.authhost.example");
    }
}
