/*
 * Holds the app-wide location provider plus a great-circle distance helper. The singleton's
 * constructor loads a Huawei provider by reflection on Huawei flavors and falls back to
 * VanillaLocationProvider when that fails or on other flavors. getStatus, getLastLocation and
 * refresh cast the provider to VanillaLocationProvider and delegate to it.
 */
package app.location;

import android.location.Location;

import app.log2.CommonStrings;

import com.app.LiveMeCommonFlavor;
import com.ralviria.recordlib.service.util.LogHelper;

import java.lang.reflect.Constructor;

public class LocationUtil {
    public static LocationUtil instance = new LocationUtil();
    public LocationUtil.LocationProvider provider;

    public int getStatus() {
        return ((VanillaLocationProvider) provider).checkStatus();
    }

    public Location getLastLocation() {
        return ((VanillaLocationProvider) provider).lastLocation;
    }

    public void refresh() {
        VanillaLocationProvider locationProvider = (VanillaLocationProvider) provider;
        locationProvider.disconnectProviders();
        // Disconnects and stops polling; nothing here reconnects, so connectProviders must be
        // called again to read new fixes.
        locationProvider.refreshTimer.stop();
    }

    /**
     * A marker interface with no methods; callers cast to the concrete class to use it.
     */
    public interface LocationProvider {}

    public LocationUtil() {
        if (LiveMeCommonFlavor.isHuawei()) {
            try {
                // Reflection needs the class only at run time; any failure, such as a missing
                // class or constructor, is logged and leaves provider null for the fallback below.
                Class<?> huaweiLocationClass = Class.forName("com.app.loc.HuaweiLocationImpl");
                Constructor<?> constructor = huaweiLocationClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                provider = (LocationProvider) constructor.newInstance();
            } catch (Exception e) {
                LogHelper.d("LocationUtil", CommonStrings.newBuilder("Create HuaweiLocation failed: ").append(e.getMessage()).toString());
            }
        }
        if (provider == null) {
            provider = new VanillaLocationProvider();
        }
    }

    // distance in kilometres, rounded to two decimals
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double deltaLng = toRadians(lng1) - toRadians(lng2);
        // Haversine formula on a sphere of radius 6378137 m, divided by 1000 for kilometres; one
        // degree of latitude at equal longitude gives about 111.319 km.
        double distance = Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0D), 2.0D) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(deltaLng / 2.0D), 2.0D))) * 2.0D * 6378137.0D / 1000.0D;
        // Whole numbers are returned as they are; otherwise the value is rounded to two decimals,
        // e.g. 111.3195 → round(11131.95)=11132 → 111.32.
        return (Math.round(distance) - distance == 0.0D) ? Math.round(distance) : Math.round(distance * 100.0D) / 100.0D;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0D;
    }
}
