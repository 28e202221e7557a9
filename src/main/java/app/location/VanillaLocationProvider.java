/*
 * Supplies locations from Android's LocationManager and turns coordinates into a country and
 * region string with Geocoder. connectProviders records which of the gps and network providers are
 * enabled. getLocation reads the last known fix from those providers and caches it for 30 minutes,
 * so it returns null until connectProviders has filled the list. reverseGeocode caches its last
 * full answer. connectProviders, disconnectProviders and getLocation's provider lookup lock on
 * this instance. The constructor also creates the ten-minute poller.
 */
package app.location;

import android.annotation.SuppressLint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import app.config.PermissionUtil2;
import app.context.AppState;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;
import app.util.ThreadHandlers;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class VanillaLocationProvider implements LocationUtil.LocationProvider {
    /**
     * Last address whose country and region were both non-empty, with the coordinates it was
     * looked up for.
     */
    public CachedAddress cachedAddress;
    /**
     * Cached fix, reset to null by clearLocationTask 30 minutes after it was last set.
     */
    public Location lastLocation = null;
    public boolean connected = false;
    public Handler handler = ThreadHandlers.getIoHandler();
    public Runnable clearLocationTask = new Runnable() {
        @Override
        public void run() {
            lastLocation = null;
        }
    };
    /**
     * Holds "gps" and/or "network" in the order getProviders returned them; getLocation tries
     * index 0 first.
     */
    public List<String> enabledProviders = new ArrayList<>();
    public LocationManager locationManager;
    public LocationPoller refreshTimer;

    public VanillaLocationProvider() {
        locationManager = (LocationManager) AppState.application.getSystemService("location");
        refreshTimer = new LocationPoller(this, 600000L);
    }

    public final void connectProviders() {
        synchronized (this) {
            enabledProviders.clear();
            // Needs fine or coarse permission; without either the list stays empty and connected
            // keeps its old value.
            if (!PermissionUtil2.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION") && !PermissionUtil2.isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION")) {
                LogHelper.d("VanillaLocationImpl", "connect no permission");
                return;
            }
            List<String> providers = locationManager.getProviders(true);
            if (providers == null) {
                return;
            }
            // connected becomes true for any enabled provider, so a device offering only other
            // providers sets it while leaving the list empty.
            if (!providers.isEmpty()) {
                connected = true;
            }
            for (String provider : providers) {
                if (provider.equals("gps")) {
                    enabledProviders.add("gps");
                } else if (provider.equals("network")) {
                    enabledProviders.add("network");
                }
            }
        }
    }

    public final void disconnectProviders() {
        synchronized (this) {
            connected = false;
            enabledProviders.clear();
        }
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // A cached fix is returned without checking permissions again.
        if (lastLocation != null) {
            return lastLocation;
        }
        // lastLocation is null here, so a denied permission yields null.
        if (PermissionUtil2.anyRequiredDenied(PermissionUtil2.locationPermissions, null)) {
            LogHelper.d("VanillaLocationImpl", "getLocationSync no permission");
            return lastLocation;
        }
        synchronized (this) {
            Location lastKnownLocation = null;
            // With two providers the second is read only when the first has no last known fix.
            if (enabledProviders.size() > 1) {
                List<String> list = enabledProviders;
                lastKnownLocation = locationManager.getLastKnownLocation(list.get(0));
                if (lastKnownLocation == null) {
                    List<String> list2 = enabledProviders;
                    lastKnownLocation = locationManager.getLastKnownLocation(list2.get(1));
                }
            } else if (enabledProviders.size() == 1) {
                lastKnownLocation = locationManager.getLastKnownLocation(enabledProviders.get(0));
            }
            if (lastKnownLocation == null) {
                return lastLocation;
            }
            lastLocation = lastKnownLocation;
            saveLocation(lastLocation);
            // forget the cached location after 30 minutes
            handler.removeCallbacks(clearLocationTask);
            handler.postDelayed(clearLocationTask, 1800000L);
            return lastKnownLocation;
        }
    }

    /**
     * Returns 3 when gps and network are both off or none was recorded by connectProviders, 2 when
     * a location permission is denied, 0 otherwise; disabled providers are checked first, so they
     * report 3 even without permission.
     */
    public int checkStatus() {
        LocationManager locationManager = (LocationManager) AppState.application.getSystemService("location");
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled("gps");
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled("network");
        if (!isGpsProviderEnabled && !isNetworkProviderEnabled) {
            return 3;
        }
        if (PermissionUtil2.anyRequiredDenied(PermissionUtil2.locationPermissions, null)) {
            return 2;
        }
        if (enabledProviders.size() < 1) {
            return 3;
        }
        return 0;
    }

    /**
     * Stores the fix as "latitude,longitude" built from the two doubles' string forms, under the
     * key location_info in both the editor and the cache.
     */
    public static void saveLocation(Location d) {
        if (d == null) {
            return;
        }
        double latitude = d.getLatitude();
        double longitude = d.getLongitude();
        PrefsCache instance = PrefsCache.getInstance(AppState.application);
        String concatLatLons = latitude + "," + longitude;
        instance.editor.putString("location_info", concatLatLons);
        instance.put("location_info", (Object) concatLatLons);
    }

    public String reverseGeocode(double lat, double lon) {
        String address = "";
        String country;
        String city_cv;
        String en;
        List<Address> addresses;
        if (cachedAddress != null) {
            // reuse the cached address while within 10000 km of it
            double distance = LocationUtil.distance(lat, lon, cachedAddress.latitude, cachedAddress.longitude);
            if (distance >= 0.0D && distance < 10000.0D) {
                return cachedAddress.address;
            }
        }
        try {
            Geocoder geocoder = new Geocoder(AppState.application);
            // Asks for up to 10 candidate addresses.
            if ((addresses = geocoder.getFromLocation(lat, lon, 10)) == null || addresses.size() <= 0) {
                country = "";
                city_cv = "";
                en = "";
            } else {
                city_cv = "";
                en = "";
                country = "";

                // Across all results a later country name overwrites an earlier one, while a
                // locale country only fills an empty one; an admin area likewise overwrites, and a
                // locality only fills an empty region.
                for (int i = 0; i < addresses.size(); i++) {
                    Address ad = addresses.get(i);
                    if (ad.getCountryName() != null && !TextUtils.isEmpty(ad.getCountryName())) {
                        country = ad.getCountryName();
                        // getCountryCode can be null, which the fallback below handles.
                        en = ad.getCountryCode();
                    } else {
                        if (TextUtils.isEmpty(country)) {
                            country = ad.getLocale().getCountry();
                        }
                    }

                    if (!TextUtils.isEmpty(ad.getAdminArea())) {
                        city_cv = ad.getAdminArea();
                    } else {
                        if (TextUtils.isEmpty(city_cv) && !TextUtils.isEmpty(ad.getLocality())) {
                            city_cv = ad.getLocality();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as Geocoder I/O errors, returns an empty string and leaves the
            // cache unchanged.
            CommonStrings.logError(e, CommonStrings.newBuilder("getCountryAndCity e = "), "VanillaLocationImpl");
            return "";
        }
        if (country == null) {
            country = "";
        }
        if (city_cv == null) {
            city_cv = "";
        }
        // A missing country code falls back to address, which is still empty here.
        String countryCode = en != null ? en : address;
        String fullAddress = CommonStrings.concat3(country, ",", city_cv);
        String shortAddress = CommonStrings.concat3(countryCode, ",", city_cv);
        // Only complete answers are cached, so a partial result is looked up again on the next
        // call.
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(city_cv)) {
            if (cachedAddress == null) {
                cachedAddress = new CachedAddress();
            }
            CachedAddress cached = cachedAddress;
            cached.latitude = lat;
            cached.longitude = lon;
            cached.address = fullAddress;
            cached.shortAddress = shortAddress;
        }
        // Returned even when one part is empty and nothing was cached.
        return fullAddress;
    }

    public static class CachedAddress {
        public double latitude;
        public double longitude;
        public String address = "";
        public String shortAddress = "";
    }
}
