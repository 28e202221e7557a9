/*
 * Uploads the device position and a reverse-geocoded address on a fixed interval while the user
 * session is logged in. Each run of pollRunnable reads a location from the provider, resolves an
 * address through the same provider, sends a LocationUploadRequest with NoOpCallback.INSTANCE, and
 * then reposts itself on the IO handler after intervalMillis. stop removes any queued post. The
 * class never posts the first run itself, so a caller must post pollRunnable to start the cycle.
 */
package app.location;

import android.location.Location;

import app.api.UserSession;
import app.util.ThreadHandlers;

import com.app.common.http.HttpManager;

public final class LocationPoller {
    public final long intervalMillis;
    public final app.location.LocationUtil.LocationProvider locationProvider;
    public boolean running = false;

    /**
     * intervalMillis is the delay between uploads; VanillaLocationProvider builds its poller with
     * 600000 ms, which is ten minutes.
     */
    public LocationPoller(app.location.LocationUtil.LocationProvider locationProvider, long intervalMillis) {
        this.locationProvider = locationProvider;
        this.intervalMillis = intervalMillis;
    }

    // uploads the current location and reschedules itself
    public java.lang.Runnable pollRunnable = new java.lang.Runnable() {
        @Override
        public void run() {
            if (UserSession.instance.isLoggedIn()) {
                // The provider must be a VanillaLocationProvider, or this cast throws
                // ClassCastException.
                Location location = ((VanillaLocationProvider) locationProvider).getLocation();
                // Returning here, or being logged out, skips the repost below, so the cycle ends
                // until something posts pollRunnable again.
                if (location == null) return;

                app.location.LocationUtil.LocationProvider provider = locationProvider;
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String address = ((VanillaLocationProvider) provider).reverseGeocode(latitude, longitude);

                double latitude2 = location.getLatitude();
                double longitude2 = location.getLongitude();
                // A failed geocode yields null, so the request always gets an addr value.
                if (address == null) {
                    address = "";
                }
                HttpManager.getInstance().send(new LocationUploadRequest(latitude2, longitude2, address, NoOpCallback.INSTANCE));

                ThreadHandlers.getIoHandler().postDelayed(pollRunnable, intervalMillis);
            }
        }
    };

    public void stop() {
        // Only removes queued posts of pollRunnable; running is not touched.
        ThreadHandlers.getIoHandler().removeCallbacks(this.pollRunnable);
    }
}
