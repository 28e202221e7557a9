package social.login;

import social.login.error.LoginError;

/**
 * Stand-in for the social-network SDK's login callback (the SDK is not served here). Told once
 * with the login result or the error.
 */
public interface LoginListener<T> {
    void onSuccess(T result);

    void onError(LoginError error);
}
