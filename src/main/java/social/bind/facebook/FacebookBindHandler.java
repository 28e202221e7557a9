package social.bind.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.config.LiveStreamFactoryHolder;
import app.social.facebook.FacebookService;
import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

/**
 * Facebook绑定
 */

public class FacebookBindHandler extends BindHandler {
    public Activity activity = null;
    /**
     * Stored only; handleResult uses the code it is passed.
     */
    public int requestCode = 1;

    public FacebookBindHandler(@NonNull Activity activity, int requestCode, @NonNull ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = callback;
    }

    @Override
    public void onCancel() {
        ((FacebookService) LiveStreamFactoryHolder.factory).loginWithFacebook(activity, new FacebookCallback<LoginResult>() {
            /** The signed-in Facebook account (its id, name and token) is bound to the user. */
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                Profile profile = Profile.getCurrentProfile();
                SnsAccountBO snsAccount = new SnsAccountBO();
                snsAccount.setSnsName(SocialConst.SnsName.Facebook.name);
                snsAccount.setSnsUid(token.getUserId());
                snsAccount.setUserName(profile == null ? "" : profile.getName());
                snsAccount.setToken(token.getToken());
                bindSns(snsAccount, token.getToken(), null, null);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                listener.onResult(2, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shared factory must be the Facebook service, otherwise these casts fail.
        FacebookService service = (FacebookService) LiveStreamFactoryHolder.factory;
        CallbackManager callbackManager = service.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // The manager is cleared after forwarding, so a later result is not passed to it
            // again.
            service.callbackManager = null;
        }
    }

    @Override
    public void onBindDone() {

    }
}
