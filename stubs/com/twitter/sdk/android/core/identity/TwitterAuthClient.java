// Stand-in for Twitter Kit for Android: com.twitter.sdk.android.core.identity.TwitterAuthClient.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs a user in. There is no Twitter app or web page behind this stand-in: the account the user
 * signs in with there is given beforehand (signInAs, as the user would type it on Twitter's page),
 * and without one the user cancels, which ends in Twitter Kit's cancel failure.
 */
public class TwitterAuthClient {

    /** The request code the sign-in activity result comes back with. */
    private static final int REQUEST_CODE = 140;

    /** The account the next sign-in hands back, or null when the user cancels it. */
    private static TwitterSession nextSession;

    /** The user signs in on Twitter's page with this account next (user id and screen name). */
    public static synchronized void signInAs(long userId, String userName) {
        nextSession = new TwitterSession(new TwitterAuthToken("tw-token-" + userId, "tw-secret-" + userId), userId, userName);
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session;
        synchronized (TwitterAuthClient.class) {
            session = nextSession;
            nextSession = null;
        }
        if (session == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        } else {
            callback.success(new Result<>(session));
        }
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /** The sign-in answers at once, so no activity result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
