// Stand-in for the TrustDefender SDK's internal location receiver: com.dalsalio.TrustDefender.internal.LocationReceiver.
package com.dalsalio.TrustDefender.internal;

import android.location.Location;

/**
 * Receives the locations that LocationTracker's listener proxy is given.
 */
public interface LocationReceiver {
    void onLocationChanged(Location location);
}
