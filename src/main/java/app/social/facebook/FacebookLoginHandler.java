package app.social.facebook;

import android.app.Activity;

import app.login.facebook.FacebookLoginHelper;

import com.facebook.CallbackManager;

/**
 * Runs a Facebook sign-in for FacebookLoginHelper: the activity's result goes through
 * callbackManager, and the outcome is told to the callback prepared beforehand (event 2 signed in,
 * 3 cancelled, 4 error). The Facebook login SDK is not part of this build, so every sign-in ends
 * cancelled and no account is made.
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
        if (loginCallback != null) {
            loginCallback.onLoginEvent(3, null);
        }
    }
}
