/*
 * Stand-in for the cloud VOD UGC upload SDK's server API (the SDK is not served by a registry).
 */
package app.sdk.vod.upload.api;

import app.hostcheck.HostUrls;
import okhttp3.OkHttpClient;

/**
 * Builds the VOD API's request URLs (the action, the secret id and the signature) on the app's
 * upload host, which the app's host mapping resolves, and holds the HTTP client they go through.
 */
public class VodApi {
    public final String secretId;
    public final String signature;
    public final OkHttpClient httpClient = new OkHttpClient();

    public VodApi(String secretId, String signature) {
        this.secretId = secretId;
        this.signature = signature;
    }

    public String buildRequestUrl(String action) {
        return HostUrls.resolveUrl("http://edge.cloudhost.example") + "/v3/index.php?Action=" + action
                + "&SecretId=" + secretId + "&signature=" + signature;
    }
}
