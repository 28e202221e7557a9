// Stand-in for the Facebook Login SDK (facebook-common, not a dependency): com.facebook.FacebookCallback.
package com.facebook;

/**
 * Receives the outcome of a Facebook sign-in.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
