/*
 * Binds the user's Facebook account. onCancel starts a Facebook login through the app's
 * FacebookService, and on success the returned account, given the current profile's name, goes to
 * bindSns. The login result comes back through the host activity, whose onActivityResult must be
 * forwarded here so the service's CallbackManager can deliver it to the login callback.
 */
package social.bind.facebook;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.config.LiveStreamFactoryHolder;
import app.login.facebook.FacebookLoginHelper;
import app.social.facebook.FacebookService;
import app.net.callback.ResultCallback;
import social.bind.BindHandler;

import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.facebook.CallbackManager;
import com.facebook.Profile;

/**
 * Facebook绑定
 */

public class FacebookBindHandler extends BindHandler {
    public Activity activity = null;
    public int requestCode = 1;

    public FacebookBindHandler(@NonNull Activity activity, int requestCode, @NonNull ResultCallback callback) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.listener = callback;
    }

    @Override
    public void onCancel() {
        ((FacebookService) LiveStreamFactoryHolder.factory).loginWithFacebook(activity, new FacebookLoginHelper.LoginCallback() {
            /** The signed-in Facebook account (its id and token, with its profile's name) is bound to the user. */
            @Override
            public void onLoginSuccess(SnsAccountBO snsAccount, AccountInfo accountInfo) {
                Profile profile = Profile.getCurrentProfile();
                // A missing current profile gives an empty user name instead of stopping the bind.
                snsAccount.setUserName(profile == null ? "" : profile.getName());
                bindSns(snsAccount, snsAccount.getToken(), null, null);
            }

            /** An error (event 4) is told to the listener; a cancel (3) binds nothing. */
            @Override
            public void onLoginEvent(int event, Object error) {
                if (event == 4) {
                    listener.onResult(2, error);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The CallbackManager gets the result once and is then cleared, so a later result isn't
        // passed to a finished login; with no manager set, the result is dropped.
        FacebookService service = (FacebookService) LiveStreamFactoryHolder.factory;
        CallbackManager callbackManager = service.callbackManager;
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            service.callbackManager = null;
        }
    }

    @Override
    public void onBindDone() {

    }
}
