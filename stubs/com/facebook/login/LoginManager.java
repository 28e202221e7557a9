// Stand-in for the Facebook Login SDK (facebook-login, not a dependency): com.facebook.login.LoginManager.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;

/**
 * Signs a user in with Facebook. There is no Facebook app or web page behind this stand-in: the
 * account the user signs in with there is given beforehand (signInAs, as the user would on
 * Facebook's page); without one the user cancels. A sign-in makes the account's profile the current
 * one, as the SDK does once it has fetched it.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** The Facebook user id the next sign-in hands back, or null when the user cancels it. */
    private static String nextUserId;
    /** The name of that account. */
    private static String nextName;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The user signs in on Facebook's page with this account (its user id and name) next. */
    public static synchronized void signInAs(String userId, String name) {
        nextUserId = userId;
        nextName = name;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Asks for the permissions; the registered callback gets the account, or a cancel. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String userId;
        String name;
        synchronized (LoginManager.class) {
            userId = nextUserId;
            name = nextName;
            nextUserId = null;
        }
        if (callback == null) {
            return;
        }
        if (userId == null) {
            callback.onCancel();
            return;
        }
        Profile.setCurrentProfile(new Profile(userId, null, null, null, name, null));
        AccessToken token = new AccessToken("fb-token-" + userId, "0", userId, permissions, null, null, null, null, null, null);
        callback.onSuccess(new LoginResult(token, new HashSet<>(permissions), new HashSet<String>()));
    }

    /** Forgets the signed-in account: there is none kept here. */
    public void logOut() {
    }
}
