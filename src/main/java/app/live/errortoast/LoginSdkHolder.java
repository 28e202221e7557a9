package app.live.errortoast;

import app.social.facebook.FacebookLoginHandler;

/**
 * Holds the sign-in SDK handlers the login screens share (the Facebook one).
 */
public class LoginSdkHolder {
    public static Object facebookHandler = new FacebookLoginHandler();
}
