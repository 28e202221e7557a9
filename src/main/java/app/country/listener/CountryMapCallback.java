/*
 * Receives the country list for the map fragment and stores it on the fragment from the fragment's
 * handler. Once the map exists, it adds markers for those countries and centers the map on them.
 */
package app.country.listener;

import com.app.user.global.view.GlobalMapFragment;

import app.net.callback.ResultCallback;

import java.util.List;

public class CountryMapCallback implements ResultCallback {
    public final GlobalMapFragment mapFragment;

    public CountryMapCallback(GlobalMapFragment fragment) {
        this.mapFragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // A dead activity or a failed or null result leaves the stored list unchanged.
        if (!mapFragment.isActivityAlive()) {
            return;
        }
        if (code == 1 && result != null) {
            GlobalMapFragment.getHandler(mapFragment).post(new Runnable() {
                @Override
                public void run() {
                    mapFragment.countries = (List) result;
                    // Without a map the list is still stored, but no markers are drawn.
                    if (mapFragment.googleMap != null) {
                        mapFragment.addMarkers(mapFragment.countries);
                        mapFragment.centerMap(mapFragment.countries);
                    }
                }
            });
        }
    }

}
