// Stand-in for the LINE SDK for Android (login), repackaged under app.line: the API client.
package app.line.client.impl;

import app.line.ApiResponse;
import app.line.auth.TokenCache;
import app.line.auth.api.AuthApiClient;
import app.line.auth.api.ProfileApiClient;
import app.line.client.ApiClient;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

/**
 * The API client. No LINE backend stands behind it: the token is the one the cache holds, and
 * the profile the one the login screen signed in with that token (an error without one).
 */
public class ApiClientImpl implements ApiClient {
    public final String channelId;
    public final AuthApiClient authApiClient;
    public final ProfileApiClient profileApiClient;
    public final TokenCache tokenCache;

    public ApiClientImpl(String channelId, AuthApiClient authApiClient, ProfileApiClient profileApiClient, TokenCache tokenCache) {
        this.channelId = channelId;
        this.authApiClient = authApiClient;
        this.profileApiClient = profileApiClient;
        this.tokenCache = tokenCache;
    }

    @Override
    public ApiResponse<LineProfile> getProfile() {
        LineAccessToken token = tokenCache.getAccessToken();
        LineProfile profile = token == null ? null : ProfileApiClient.profiles.get(token.getTokenString());
        if (profile == null) {
            return new ApiResponse<>(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError(-1, "not signed in"));
        }
        return new ApiResponse<>(LineApiResponseCode.SUCCESS, profile, null);
    }

    @Override
    public ApiResponse<LineAccessToken> getCurrentAccessToken() {
        LineAccessToken token = tokenCache.getAccessToken();
        if (token == null) {
            return new ApiResponse<>(LineApiResponseCode.INTERNAL_ERROR, null, new LineApiError(-1, "access token is not found"));
        }
        return new ApiResponse<>(LineApiResponseCode.SUCCESS, token, null);
    }
}
