/*
 * Decides whether a video's poster lies within 30 km of the device's last known location, using
 * the haversine great-circle distance. Each video id can pass only once, because a match is
 * remembered in seenUsers.
 */
package app.config;

import android.location.Location;

import app.location.LocationUtil;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public class NearbyFilter {

  private NearbyFilter() {
  }

  public static class Holder {
    public static NearbyFilter instance = new NearbyFilter();
  }

  public boolean isNearby(VideoDataInfo info) {
    if (info == null) {
      return false;
    }
    // A latitude or longitude of exactly 0 is treated as having no position.
    if (info.getLat() == 0 || info.getLng() == 0) {
      return false;
    }
    if (seenUsers.contains(info.getVid())) {
      return false;
    }

    Location location = LocationUtil.instance.getLastLocation();
    if (location == null) {
      return false;
    }
    double lt1 = location.getLatitude();
    double lg1 = location.getLongitude();
    double lt2 = info.getLat();
    double lg2 = info.getLng();

    final int EARTH_RADIUS = 6378137; //地球赤道半径
    double Lat1r = (Math.PI * lt1) / 180;

    double Lat2r = (Math.PI * lt2) / 180;

    double Lat_diff = Lat1r - Lat2r;

    double Lng_diff = (Math.PI * lg1) / 180 - (Math.PI * lg2) / 180;

    // 求弧长距离结果
    double s = 2 * Math.asin(
            Math.sqrt(Math.pow(Math.sin(Lat_diff / 2), 2)
                    + Math.cos(Lat1r) * Math.cos(Lat2r) * Math.pow(Math.sin(Lng_diff / 2), 2)));
    s *= EARTH_RADIUS;
    // 返回单位是米
    System.out.println("===========distance=================" + s);

    // Example: points 0.1° apart in latitude give 0.001745 rad × 6378137 ≈ 11,132 m, which is
    // inside the 30,000 m limit.
    if (s <= 30000) {
      seenUsers.add(info.getVid());
      return true;
    }
    return false;
  }

  /**
   * Holds the ids already accepted; this class never clears the list and searches it linearly.
   */
  public ArrayList<String> seenUsers = new ArrayList<>();

}
