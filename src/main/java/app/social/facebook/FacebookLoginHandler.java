package app.social.facebook;

import android.app.Activity;

import app.login.facebook.FacebookLoginHelper;

import com.app.user.account.AccountInfo;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Runs a Facebook sign-in for FacebookLoginHelper: the activity's result goes through
 * callbackManager, and the outcome is told to the callback prepared beforehand: the signed-in
 * Facebook account (its id and token) with an account carrying the token, or event 3 cancelled,
 * 4 error. Called with no activity, it signs the Facebook account out.
 */
public class FacebookLoginHandler {

    public CallbackManager callbackManager;
    public FacebookLoginHelper.LoginCallback loginCallback;
    public boolean loginWithNetwork;

    public void prepareLoginCallback(boolean loginWithNetwork, FacebookLoginHelper.LoginCallback callback) {
        this.loginWithNetwork = loginWithNetwork;
        this.loginCallback = callback;
    }

    public void logInWithFacebook(Activity activity, boolean showUi) {
        callbackManager = CallbackManager.Factory.create();
        if (activity == null) {
            LoginManager.getInstance().logOut();
            return;
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                SnsAccountBO snsAccount = new SnsAccountBO();
                snsAccount.setSnsName(SocialConst.SnsName.Facebook.name);
                snsAccount.setSnsUid(token.getUserId());
                snsAccount.setToken(token.getToken());
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.accessToken = token.getToken();
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess(snsAccount, accountInfo);
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onLoginEvent(3, null);
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (loginCallback != null) {
                    loginCallback.onLoginEvent(4, error);
                }
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }
}
