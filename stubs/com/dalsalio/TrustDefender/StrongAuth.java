// Stand-in for the device profiling SDK's strong authentication types (com.dalsalio.TrustDefender.StrongAuth).
package com.dalsalio.TrustDefender;

import android.content.Intent;

/**
 * Confirming the device owner with the lock screen.
 */
public class StrongAuth {

    /** How a confirmation ended. */
    public enum AuthenticationStatus {
        THM_STRONG_AUTH_OK, THM_STRONG_AUTH_CANCELLED, THM_STRONG_AUTH_FAILED, THM_STRONG_AUTH_NOT_POSSIBLE
    }

    /** Starts the lock screen's intent and gives back its result code. */
    public interface StrongAuthCallback {
        int callIntent(Intent intent);
    }
}
