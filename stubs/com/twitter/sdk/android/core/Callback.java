// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.Callback.
package com.twitter.sdk.android.core;

/**
 * Receives the outcome of a Twitter Kit call.
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
