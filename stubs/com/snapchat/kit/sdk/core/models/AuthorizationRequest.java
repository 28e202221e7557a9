// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.models.AuthorizationRequest. The query
// parameters are those of OAuth 2.0 with PKCE (RFC 6749, RFC 7636).
package com.snapchat.kit.sdk.core.models;

import android.net.Uri;

/**
 * An OAuth 2.0 authorization request with PKCE, and the URI that opens it.
 */
public class AuthorizationRequest {

    private String responseType;
    private String clientId;
    private String scope;
    private String redirectUri;
    private String state;
    private String codeChallengeMethod;
    private String codeChallenge;
    /** Kept to redeem the code; never put in the URI. */
    private String codeVerifier;

    public AuthorizationRequest withResponseType(String responseType) {
        this.responseType = responseType;
        return this;
    }

    public AuthorizationRequest withClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public AuthorizationRequest withScope(String scope) {
        this.scope = scope;
        return this;
    }

    public AuthorizationRequest withRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
        return this;
    }

    public AuthorizationRequest withState(String state) {
        this.state = state;
        return this;
    }

    public AuthorizationRequest withCodeChallengeMethod(String codeChallengeMethod) {
        this.codeChallengeMethod = codeChallengeMethod;
        return this;
    }

    public AuthorizationRequest withCodeChallenge(String codeChallenge) {
        this.codeChallenge = codeChallenge;
        return this;
    }

    public AuthorizationRequest withCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
        return this;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public String getState() {
        return state;
    }

    /**
     * The URI of the request under base and path; the package name and the kit type are added
     * when given.
     */
    public Uri toUri(String base, String path, String packageName, String kitType) {
        Uri.Builder builder = Uri.parse(base).buildUpon()
                .appendEncodedPath(path.startsWith("/") ? path.substring(1) : path)
                .appendQueryParameter("response_type", responseType)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", scope)
                .appendQueryParameter("state", state)
                .appendQueryParameter("code_challenge_method", codeChallengeMethod)
                .appendQueryParameter("code_challenge", codeChallenge);
        if (packageName != null) {
            builder.appendQueryParameter("package_name", packageName);
        }
        if (kitType != null) {
            builder.appendQueryParameter("kit_type", kitType);
        }
        return builder.build();
    }
}
