// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.Result.
package com.twitter.sdk.android.core;

/**
 * A successful outcome and its value.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
