/*
 * Gets an intent from the system keyguard to confirm the device credential, has the caller's
 * callback launch it, and maps the returned activity result to an authentication status. A missing
 * callback, keyguard service or intent gives THM_STRONG_AUTH_NOT_POSSIBLE, and any throwable from
 * the callback is logged and reported as a failure.
 */
package com.dalsalio.TrustDefender.internal;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.dalsalio.TrustDefender.StrongAuth;

public class KeyguardAuthenticator {
    public static final String tag = Logger2.tagFor(KeyguardAuthenticator.class);

    /**
     * str and str2 are passed on as the confirmation screen's title and description.
     */
    @TargetApi(21)
    public static StrongAuth.AuthenticationStatus confirmDeviceCredential(Context context, String str, String str2, StrongAuth.StrongAuthCallback strongAuthCallback) {
        if (strongAuthCallback == null) {
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
        }
        // "keyguard" is the value of Context.KEYGUARD_SERVICE.
        Object systemService = context.getSystemService("keyguard");
        if (systemService == null) {
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
        }
        if (!(systemService instanceof KeyguardManager)) {
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
        }
        Intent createConfirmDeviceCredentialIntent = ((KeyguardManager) systemService).createConfirmDeviceCredentialIntent(str, str2);
        if (createConfirmDeviceCredentialIntent == null) {
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_NOT_POSSIBLE;
        }
        try {
            // The callback returns the activity result code of the confirmation screen.
            int callIntent = strongAuthCallback.callIntent(createConfirmDeviceCredentialIntent);
            // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code counts as a
            // failure.
            if (callIntent == -1) {
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_OK;
            }
            if (callIntent == 0) {
                return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_CANCELLED;
            }
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_FAILED;
        } catch (Throwable th) {
            Logger2.log(tag, "Unexpected exception occurred when calling callIntent method " + th.toString());
            return StrongAuth.AuthenticationStatus.THM_STRONG_AUTH_FAILED;
        }
    }
}
