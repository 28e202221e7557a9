// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.TwitterAuthToken.
package com.twitter.sdk.android.core;

/**
 * The OAuth 1.0a token and secret of a signed-in user.
 */
public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
