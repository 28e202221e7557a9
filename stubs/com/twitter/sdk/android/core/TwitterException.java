// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.TwitterException.
package com.twitter.sdk.android.core;

/**
 * A failed Twitter Kit call.
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
