/*
 * Looks up the device's public IP through two JSON endpoints and pushes both results to the server
 * with IpPushRequest. refreshIp acts only for a logged-in user, with remote-config monitor mode 1,
 * and when no cache file younger than a day exists. It fires one GET per endpoint; each finished
 * or unsent endpoint decrements the shared pendingCount. The last one recreates the cache file as
 * the new timestamp and calls reportIps with ipCache, and pendingCount returns to 0, meaning idle.
 */
package app.config;

import android.text.TextUtils;

import app.api.UserSession;
import app.image.AppUtils;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.user.account.AccountInfo;
import com.im.imhttp.IMHttpHelper;
import com.im.imlogic.IMBaseHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicIpResolver {
   /**
    * Order matters: reportIps sends the first endpoint's IP as cip and the second's as cip2. Each
    * jsonKey names the reply field holding the IP.
    */
   public static final IpEndpoint[] endpoints = new IpEndpoint[]{
           new IpEndpoint("https://wtfismyip.com/json", "YourFuckingIPAddress"),
           new IpEndpoint("https://api.ipify.org?format=json", "ip")
   };
   public static final AtomicInteger pendingCount = new AtomicInteger(0);
   /**
    * Maps endpoint url to its last IP, guarded by locking the map itself. An entry is replaced on
    * a parsed IP, and removed when a 200 reply yields no IP or the request is not sent. Other
    * failures keep it.
    */
   public static final Map<String, String> ipCache = new HashMap<>();

   /**
    * Deletes and recreates the empty cache file so its modification time marks the latest report.
    * Returns false when there is no cache path, the old file cannot be deleted, or creation fails.
    */
   public static boolean prepareCacheFile() {
      File cacheFile = getCacheFile();
      if (cacheFile == null) return false;

      if (cacheFile.exists() && !cacheFile.delete()) {
         return false;
      } else {
         try {
            if (cacheFile.createNewFile()) {
               return true;
            }
         } catch (IOException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         } catch (Throwable e) {
            e.getStackTrace();
         }

         return false;
      }
   }

   /**
    * Returns ipag.cache in the IM disk cache directory, or null when that path is empty or names
    * something other than a regular file.
    */
   public static File getCacheFile() {
      String path = IMBaseHelper.getInstance().getDiskCachePath();
      if (!TextUtils.isEmpty(path)) {
         path = CommonStrings.concatThree(path, "/", "ipag.cache");
      } else {
         path = null;
      }

      File file = null;
      if (!TextUtils.isEmpty(path)) {
         file = new File(path);
         if (file.exists() && !file.isFile()) {
            file = null;
         }
      }

      return file;
   }

   public static int refreshIp() {
      String userId = UserSession.instance.getUserId();
      AccountInfo accountInfo = UserSession.instance.getAccountInfo();
      if (!TextUtils.isEmpty(userId) && accountInfo != null) {
         boolean isNewUser = accountInfo.loginType.type == 100;
         String country = accountInfo.country;

         // Only monitor mode 1 enables the lookup; the default 0 and any other value return 0
         // without doing anything.
         int monitorMode = AppUtils.getRemoteConfigInt("client_public_ip", "monitor_mode", 0);
         if (1 != monitorMode) {
            return 0;
         } else {
            boolean cacheValid = false;
            File cacheFile = getCacheFile();
            if (cacheFile != null) {
               long lastModified = cacheFile.lastModified();
               // Example: a file modified 23 hours ago skips the lookup, and one from 25 hours ago
               // is deleted so the lookup runs. abs also accepts a timestamp up to a day ahead.
               if (Math.abs(System.currentTimeMillis() - lastModified) <= 86400000L) {
                  cacheValid = true;
               } else {
                  cacheFile.delete();
               }
            }

            if (cacheValid) {
               return 0;
            } else {
               // One extra count so that the last finished endpoint brings it to 1 and triggers the report
               int expectCount = 1 + endpoints.length;
               // compareAndSet from 0 lets one refresh run at a time, and a concurrent call
               // returns -10. With two endpoints the count starts at 3, and the endpoint that
               // brings it to 1 reports and resets it to 0.
               if (!pendingCount.compareAndSet(0, expectCount)) {
                  return -10;
               } else {
                  for (IpEndpoint endpoint : endpoints) {
                     IpResponseListener callback = new IpResponseListener() {
                        @Override
                        public void onResponse(int rc, int httpCode, String body) {
                           // Only rc 0 with HTTP 200 is used. optString gives an empty string for
                           // a missing key, which removes the endpoint's entry.
                           if (rc == 0 && 200 == httpCode) {
                              String ip = null;
                              if (!TextUtils.isEmpty(body)) {
                                 try {
                                    JSONObject json = new JSONObject(body);
                                    ip = json.optString(endpoint.jsonKey);
                                 } catch (JSONException e) {
                                    e.printStackTrace();
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                 } catch (Throwable e) {
                                    e.getStackTrace();
                                 }

                                 synchronized (ipCache) {
                                    if (!TextUtils.isEmpty(ip)) {
                                       ipCache.put(endpoint.url, ip);
                                    } else {
                                       ipCache.remove(endpoint.url);
                                    }
                                 }
                              }
                           }

                           synchronized (pendingCount) {
                              if (1 == pendingCount.decrementAndGet()) {
                                 prepareCacheFile();
                                 PublicIpResolver.reportIps(userId, ipCache);
                                 pendingCount.set(0);
                              }
                           }
                        }
                     };
                     int result = -1;
                     if (endpoint != null) {
                        IpHttpListener httpListener = new IpHttpListener(callback);
                        // When easyGET returns false, the endpoint's old IP is dropped and it is
                        // counted down here, using the same last-one-reports rule as the callback.
                        if (!IMHttpHelper.easyGET(endpoint.url, null, httpListener)) {
                           result = -10;
                        } else {
                           result = 0;
                        }
                     }

                     if (0 != result) {
                        synchronized (ipCache) {
                           ipCache.remove(endpoint.url);
                        }

                        synchronized (pendingCount) {
                           if (1 == pendingCount.decrementAndGet()) {
                              prepareCacheFile();
                              PublicIpResolver.reportIps(userId, ipCache);
                              pendingCount.set(0);
                           }
                        }
                     }
                  }
               }
            }

            return 0;
         }
      } else {
         return -1;
      }
   }

   /**
    * Returns -1 with no user id, -2 with no IPs, -3 unless every endpoint has an entry, and 0
    * after queuing the IpPushRequest. For example, one IP out of two returns -3 and sends nothing.
    */
   public static int reportIps(String userId, Map ips) {
      if (TextUtils.isEmpty(userId)) {
         return -1;
      } else if (ips != null && ips.size() > 0) {
         int ipCount = ips.size();
         if (ipCount != endpoints.length) {
            return -3;
         } else {
            String ip1 = (String) ips.get(endpoints[0].url);
            String ip2 = (String) ips.get(endpoints[1].url);
            IpPushRequest msg = new IpPushRequest(ip1, ip2, new EmptyResultCallback());
            HttpManager.getInstance().send(msg);
            return 0;
         }
      } else {
         return -2;
      }
   }

   public static class IpEndpoint {
      public String url;
      public String jsonKey;

      public IpEndpoint(String url, String jsonKey) {
         this.url = url;
         this.jsonKey = jsonKey;
      }
   }

   public interface IpResponseListener {
      void onResponse(int rc, int httpCode, String body);
   }
}
