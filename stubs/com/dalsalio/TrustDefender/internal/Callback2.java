// Stand-in for the TrustDefender SDK's internal location callback: com.dalsalio.TrustDefender.internal.Callback2.
package com.dalsalio.TrustDefender.internal;

/**
 * Told by LocationTracker once location updates have started.
 */
public interface Callback2 {
    void advance();
}
