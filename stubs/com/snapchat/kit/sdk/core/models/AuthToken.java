// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.models.AuthToken.
package com.snapchat.kit.sdk.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth 2.0 token as the token endpoint returns it (RFC 6749 names), with the time it was
 * received. Lifetimes are in seconds, times in milliseconds.
 */
public class AuthToken {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("scope")
    private String scope;
    @SerializedName("expires_in")
    private long expiresInSeconds;
    @SerializedName("last_updated")
    private long lastUpdated;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /** Whether it has an access token, a refresh token and a lifetime. */
    public boolean isComplete() {
        return accessToken != null && !accessToken.isEmpty()
                && refreshToken != null && !refreshToken.isEmpty()
                && expiresInSeconds > 0;
    }

    public boolean isExpired() {
        return willBeExpiredAfter(0L);
    }

    /** Whether it is expired, or will be once the given milliseconds have passed. */
    public boolean willBeExpiredAfter(long millis) {
        return System.currentTimeMillis() + millis >= lastUpdated + expiresInSeconds * 1000L;
    }
}
