package app.user.login.social.twitter;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.core.common.callback.ResultCallback;
import social.bind.BindHandler;

import b.t.d.a.a.c;
import b.t.d.a.a.h;
import b.t.d.a.a.o_2;
import b.t.d.a.a.q_2;
import b.t.d.a.a.r.j_2;

import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterLogin extends BindHandler {
    public Activity activity = null;
    public j_2 twitterClient = null;
    public c<q_2> sessionCallback = null;

    public TwitterLogin(@NonNull Activity aty, @NonNull ResultCallback onresult) {
        super();
        activity = aty;
        listener = onresult;
    }

    public final j_2 getTwitterClient() {
        if (twitterClient == null) {
            synchronized (TwitterLoginButton.class) {
                if (twitterClient == null) {
                    twitterClient = new j_2();
                }
            }
        }
        return twitterClient;
    }

    @Override
    public void onCancel() {
        twitterClient = null;
        j_2 twitterClient = getTwitterClient();
        try {
            o_2.d();
        } catch (IllegalStateException e) {
            // ignored; login proceeds
        }
        if (twitterCallback == null) {
            throw new IllegalArgumentException("Callback cannot be null");
        }
        sessionCallback = twitterCallback;
        if (twitterClient != null) {
            if (activity != null) {
                twitterClient.a(activity, sessionCallback);
            }
        }
    }

    public c<q_2> twitterCallback =
            new c<q_2>() {
                @Override
                public void a(h<q_2> result) {
                    if (getSuccessListener(TwitterLogin.this) == null) {
                        return;
                    }
                    if (result != null) {
                        SnsAccountBO snsBO = new SnsAccountBO();
                        q_2 session = result.a;
                        snsBO.setSnsName(SocialConst.SnsName.Twitter.name);
                        snsBO.setUserId(String.valueOf(session.b_4));
                        snsBO.setUserName(session.c);
                        snsBO.setHomeUrl("https://twitter.com/" + session.c);
                        snsBO.setToken(((TwitterAuthToken) session.a).b_4);
                        String token = "oauth_token=" + ((TwitterAuthToken) session.a).b_4 + "&oauth_token_secret=" + ((TwitterAuthToken) session.a).c + "&user_id=" + session.b_4;
                        bindSns(snsBO, token, null, null);
                    } else {
                        TwitterLogin.this.listener.onResult(2, null);
                    }
                }

                @Override
                public void a(TwitterException exception) {
                    if (getFailureListener(TwitterLogin.this) == null) {
                        return;
                    }
                    TwitterLogin.this.listener.onResult(2, exception);
                }
            };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == getTwitterClient().a()) {
            getTwitterClient().a(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBindDone() {

    }

    public static ResultCallback getSuccessListener(TwitterLogin twitterLogin) {
        return twitterLogin.listener;
    }

    public static ResultCallback getFailureListener(TwitterLogin twitterLogin) {
        return twitterLogin.listener;
    }
}
