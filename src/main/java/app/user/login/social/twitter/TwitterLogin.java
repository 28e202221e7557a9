/*
 * Binds a Twitter account through TwitterAuthClient. onCancel authorizes in the activity,
 * onActivityResult forwards the SDK's result to the client, and the client then calls
 * twitterCallback. On success the session becomes an SnsAccountBO plus an OAuth query string,
 * which are passed to bindSns. On failure the listener gets status 2 with the exception, and
 * neither path does anything when the listener is null.
 */
package app.user.login.social.twitter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterLogin extends BindHandler {
    public Activity activity = null;
    public TwitterAuthClient twitterClient = null;
    public Callback<TwitterSession> sessionCallback = null;

    public TwitterLogin(@NonNull Activity aty, @NonNull ResultCallback onresult) {
        super();
        activity = aty;
        listener = onresult;
    }

    /**
     * Creates the client lazily, checking again under a lock on TwitterLoginButton.class before
     * creating it.
     */
    public final TwitterAuthClient getTwitterClient() {
        if (twitterClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (twitterClient == null) {
                    twitterClient = new TwitterAuthClient();
                }
            }
        }
        return twitterClient;
    }

    @Override
    public void onCancel() {
        // Clearing the field makes each login attempt use a fresh TwitterAuthClient; the local
        // below refers to that same new instance.
        twitterClient = null;
        TwitterAuthClient twitterClient = getTwitterClient();
        try {
            // Touches the Twitter singleton. If it is not initialized, the IllegalStateException
            // is swallowed and authorization is still attempted.
            Twitter.getInstance();
        } catch (IllegalStateException e) {
            // ignored; login proceeds
        }
        // twitterCallback is a field set at construction, so this check fails only if it was later
        // set to null from outside.
        if (twitterCallback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        sessionCallback = twitterCallback;
        if (twitterClient != null) {
            if (activity != null) {
                twitterClient.authorize(activity, sessionCallback);
            }
        }
    }

    /**
     * Public and non-final, so callers may replace it before onCancel runs; onCancel copies it
     * into sessionCallback.
     */
    public Callback<TwitterSession> twitterCallback =
            new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    if (getSuccessListener(TwitterLogin.this) == null) {
                        return;
                    }
                    if (result != null) {
                        SnsAccountBO snsBO = new SnsAccountBO();
                        TwitterSession session = result.data;
                        snsBO.setSnsName(SocialConst.SnsName.Twitter.name);
                        snsBO.setUserId(String.valueOf(session.getUserId()));
                        snsBO.setUserName(session.getUserName());
                        snsBO.setHomeUrl("https://twitter.com/" + session.getUserName());
                        snsBO.setToken(session.getAuthToken().token);
                        // Example: token T, secret S and user id 42 give
                        // oauth_token=T&oauth_token_secret=S&user_id=42.
                        String token = "oauth_token=" + session.getAuthToken().token + "&oauth_token_secret=" + session.getAuthToken().secret + "&user_id=" + session.getUserId();
                        bindSns(snsBO, token, null, null);
                    } else {
                        TwitterLogin.this.listener.onResult(2, null);
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    if (getFailureListener(TwitterLogin.this) == null) {
                        return;
                    }
                    TwitterLogin.this.listener.onResult(2, exception);
                }
            };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the client's own request code are forwarded. getTwitterClient
        // creates a client if none exists yet.
        if (requestCode == getTwitterClient().getRequestCode()) {
            getTwitterClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindDone() {

    }

    /**
     * Both accessors return the same listener, so the success and failure paths are enabled or
     * disabled together.
     */
    public static ResultCallback getSuccessListener(TwitterLogin twitterLogin) {
        return twitterLogin.listener;
    }

    public static ResultCallback getFailureListener(TwitterLogin twitterLogin) {
        return twitterLogin.listener;
    }
}
