/*
 * When run, connects the providers of the shared VanillaLocationProvider before asking it for a
 * location; the constructor ignores its fragment argument.
 */
package com.app.user;

import app.location.LocationUtil;
import app.location.VanillaLocationProvider;

public class LocationTask implements Runnable {

    public LocationTask(VideoNearbyFra fra) {
    }

    @Override
    public void run() {
        ((VanillaLocationProvider) LocationUtil.instance.provider).connectProviders();
        ((VanillaLocationProvider) LocationUtil.instance.provider).getLocation();
    }
}
