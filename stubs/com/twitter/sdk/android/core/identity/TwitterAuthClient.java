// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.identity.TwitterAuthClient.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a user in. There is no Twitter app or web flow behind this stand-in, so every sign-in
 * fails through the callback.
 */
public class TwitterAuthClient {

    /** The request code the sign-in activity result comes back with. */
    private static final int REQUEST_CODE = 140;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** No sign-in is ever pending, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
