/*
 * Builds the JSON block of device, account and location attributes sent with reports, plus a
 * separate latitude and longitude map. buildInfo keeps its result in static fields and reuses it
 * while the session user id matches the cached numeric uid, rebuilding it otherwise. Country and
 * city are also static and are looked up only while both still hold -1, through the app config
 * cast to ChatWindowHost.
 */
package app.config;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import app.analytics2.ReportUtils;
import app.api.UserSession;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.device.NetworkTypeProvider;
import app.stats.infoc.ChannelUtil;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class DeviceInfoCollector {
   public static JSONObject cachedInfo = null;
   /**
    * Set only from an all-digit account uid; while it is empty the cache is never reused.
    */
   public static String cachedUid = "";
   /**
    * -1 means not resolved; together with cityName it gates the reverse geocoding in buildInfo.
    */
   public static String countryCode = "-1";
   public static String cityName = "-1";

   /**
    * Returns lat and lon as strings from the last known location, or the fixed value 404.0 for
    * both when none is available, so both keys are always present.
    */
   public static HashMap<String, String> getLocationParams() {
      HashMap<String, String> params = new HashMap<>();
      Location location = ((ChatWindowHost) app.context.AppState.config).getLastLocation();

      if (location != null) {
         params.put("lat", "" + location.getLatitude());
         params.put("lon", "" + location.getLongitude());
      }

      if (params.isEmpty()) {
         params.put("lat", "404.0");
         params.put("lon", "404.0");
      }

      return params;
   }

   public JSONObject buildInfo() {
      // Reuse the cached info while the same user is logged in
      if (cachedInfo != null && !TextUtils.isEmpty(cachedUid) && TextUtils.equals(cachedUid, UserSession.instance.getUserId())) {
         return cachedInfo;
      } else {
         cachedInfo = new JSONObject();

         try {
            // The address is split on commas, with the first part as country and the second as
            // city: "US,Boston" gives US and Boston, and a single part sets only the city. If
            // nothing is found, both stay -1 and the lookup repeats on the next rebuild.
            if (TextUtils.equals(countryCode, "-1") && TextUtils.equals(cityName, "-1")) {
               Location loc = ((ChatWindowHost) app.context.AppState.config).getLastLocation();
               if (loc != null) {
                  double latitude = loc.getLatitude();
                  double longitude = loc.getLongitude();
                  String address = ((ChatWindowHost) app.context.AppState.config).getAddressByLatLng(latitude, longitude);
                  if (address != null && !TextUtils.isEmpty(address)) {
                     String[] components = address.split(",");
                     if (components.length > 1) {
                        countryCode = components[0];
                        cityName = components[1];
                     } else if (components.length == 1) {
                        cityName = components[0];
                     }
                  }
               }
            }

            Configuration config = AppState.application.getResources().getConfiguration();
            TimeZone defaultTimeZone = TimeZone.getDefault();
            // The hour offset is shifted by 12: UTC+8 gives 20 and UTC-5 gives 7. Integer division
            // drops the minutes, so UTC+5:30 gives 17.
            long timeZoneHours = 12L + (long) (defaultTimeZone.getRawOffset() / 3600000);
            AccountInfo accountInfo = UserSession.instance.getAccountInfo();
            if (accountInfo == null) {
               cachedInfo.put("uid", "");
            } else {
               boolean isNumericId = false;
               // Only an all-digit uid is sent and cached; any other uid is sent as an empty
               // string and leaves cachedUid as it was.
               if (!TextUtils.isEmpty(accountInfo.uid)) {
                  try {
                     isNumericId = accountInfo.uid.toString().matches("[0-9]+");
                  } catch (Exception e) {
                  }
               }

               if (isNumericId) {
                  cachedInfo.put("uid", accountInfo.uid);
                  cachedUid = accountInfo.uid;
               } else {
                  cachedInfo.put("uid", "");
               }
            }

            cachedInfo.put("lang", config.locale.getLanguage());
            if (UserSession.instance.isLoggedIn() && accountInfo != null) {
               // Translates account login type codes into report codes: for example 101 becomes 1,
               // 103 becomes 2, and 104, 106 and 107 all become 6. 109 or any unlisted code
               // becomes 100.
               int loginType = 100;
               switch(accountInfo.loginType.type) {
                  case 100:
                     loginType = 100;
                     break;
                  case 101:
                     loginType = 1;
                     break;
                  case 102:
                     loginType = 3;
                     break;
                  case 103:
                     loginType = 2;
                     break;
                  case 104:
                  case 106:
                  case 107:
                     loginType = 6;
                     break;
                  case 105:
                     loginType = 5;
                     break;
                  case 108:
                     loginType = 9;
                     break;
                  case 109:
                  default:
                     loginType = 100;
                     break;
                  case 110:
                     loginType = 11;
               }

               cachedInfo.put("login", loginType);
               cachedInfo.put("suid", accountInfo.shortId);
               cachedInfo.put("country", accountInfo.countryCode);
               cachedInfo.put("birth", accountInfo.birthday);
               cachedInfo.put("nick", accountInfo.nickname);
               cachedInfo.put("sex", parseFlag(accountInfo.gender));
               cachedInfo.put("following", accountInfo.following);
               cachedInfo.put("follower", accountInfo.follower);
               cachedInfo.put("golds", accountInfo.gold);
               cachedInfo.put("level", accountInfo.level);
               cachedInfo.put("levelb", accountInfo.anchorLevel);
               cachedInfo.put("levelbv", accountInfo.isVerified);
               cachedInfo.put("regday", accountInfo.regTime);
               // vip is 2 for isVip 0, 1 for isVip 1, and -1 for anything else.
               cachedInfo.put("vip", accountInfo.isVip == 0 ? 2 : (accountInfo.isVip == 1 ? 1 : -1));
            } else {
               // Guests and missing accounts get -1 for numbers and empty or -1 text, so every key
               // still exists.
               cachedInfo.put("login", -1);
               cachedInfo.put("suid", "");
               cachedInfo.put("country", "-1");
               cachedInfo.put("birth", "-1");
               cachedInfo.put("nick", "");
               cachedInfo.put("sex", parseFlag(""));
               cachedInfo.put("following", -1);
               cachedInfo.put("follower", -1);
               cachedInfo.put("diamondsall", -1);
               cachedInfo.put("golds", -1);
               cachedInfo.put("level", -1);
               cachedInfo.put("levelb", -1);
               cachedInfo.put("levelbv", -1);
               cachedInfo.put("regday", -1);
               cachedInfo.put("vip", -1);
            }

            cachedInfo.put("xaid", CommonsSDK.getAndroidId(AppState.application));
            cachedInfo.put("platform", 1);
            cachedInfo.put("ver", "4.3.92");
            cachedInfo.put("vercode", "43920413");
            cachedInfo.put("country-now", countryCode);
            cachedInfo.put("city", cityName);
            cachedInfo.put("tmzone", "" + timeZoneHours);
            cachedInfo.put("net", "" + ReportUtils.getNetworkTypeCode());
            cachedInfo.put("channel", ChannelUtil.getChannel());
            cachedInfo.put("brand", Build.BRAND);
            cachedInfo.put("model", Build.MODEL);
            cachedInfo.put("display", ScreenUtils2.getScreenWidth(AppState.application) + "x" + ScreenUtils2.getScreenHeight(AppState.application));
            cachedInfo.put("serial", NetworkTypeProvider.getSerial().replaceAll("&", ""));
            cachedInfo.put("osver", Build.VERSION.RELEASE);
            cachedInfo.put("apilevel", "" + Build.VERSION.SDK_INT);
            cachedInfo.put("mcc", "" + config.mcc);
            cachedInfo.put("mnc", "" + config.mnc);
         } catch (Exception e) {
         }

         // Any exception while filling is swallowed, so the returned and cached object may lack
         // the keys that follow the failing step.
         return cachedInfo;
      }
   }

   /**
    * Maps "-1", "0" and "1" to the matching byte; null, empty or any other text gives -2, which
    * the guest branch always reports for sex.
    */
   public final byte parseFlag(String flag) {
      if (flag != null && !flag.isEmpty()) {
         if (TextUtils.equals("-1", flag)) {
            return -1;
         } else if (TextUtils.equals("0", flag)) {
            return 0;
         } else {
            return (byte) (TextUtils.equals("1", flag) ? 1 : -2);
         }
      } else {
         return -2;
      }
   }
}
