/*
 * Holds a LoginListener that turns social login results into ResultCallback codes for an optional
 * listener. On success the result is saved and then reported. On error only a code is reported.
 * SHARE_PLATFORMS is a fixed seven-entry string array.
 */
package app.share;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import social.login.LoginListener;
import social.login.LoginResult2;
import social.login.error.LoginError;

public class LoginManager2 {
    public static final String[] SHARE_PLATFORMS = new String[]{"friends", "wall", "photos", "nohttps", "messages", "docs", "video"};
    public ResultCallback listener;
    /**
     * Codes: 1 with the LoginResult2 on success, 2 with null on error. With no listener set, a
     * success is still saved and nothing else happens.
     */
    public LoginListener<LoginResult2> loginCallback = new LoginListener<LoginResult2>() {
        @Override
        public void onSuccess(LoginResult2 loginResult2) {
            loginResult2.save();
            if (LoginManager2.this.listener != null) {
                LoginManager2.this.listener.onResult(1, loginResult2);
            }
            CommonStrings.startBuilder("Login Success:").append(loginResult2.account).append("   Token:").append(loginResult2.token).toString();
        }

        @Override
        public void onError(LoginError loginError) {
            if (LoginManager2.this.listener != null) {
                LoginManager2.this.listener.onResult(2, null);
            }
            CommonStrings.startBuilder("Login Error:").append(loginError.toString()).toString();
        }
    };
}
