/*
 * Connects the AppsFlyer SDK to the app and turns its install conversion data into a campaign-ad
 * lookup and report events. init2 starts the SDK with this singleton as the conversion listener
 * and sets started, which isEligible requires. On the first non-empty conversion data,
 * onConversionDataSuccess stores attribution fields in InfocPreferences and keeps campaign details
 * in volatile fields. It then sends a CampaignAdMessage and calls reportStep once when the request
 * goes out and again from its callback. reportFollowCount keeps a per-user daily follow counter.
 */
package app.config;

import android.text.TextUtils;

import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.api.UserSession;
import app.core.CountryUtil;
import app.live.uplive.CampaignAdMessage;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.recharge2.OrderListResponse;
import app.share.SupportHelper;
import app.stats.infoc.ChannelUtil;
import app.stats.infoc.InfocPreferences;

import com.app.BloodEyeApplication;
import com.app.LiveMeCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ralviria.recordlib.service.util.LogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppsFlyerHelper implements AppsFlyerConversionListener {
   public static volatile AppsFlyerHelper instance = null;
   public OrderListResponse host;
   /**
    * Written from the CampaignAdMessage callback, which may run on another thread; stays null
    * unless a request answers with rc 1 and a CampaignAdInfo.
    */
   public volatile CampaignAdMessage.CampaignAdInfo campaignAd;
   /**
    * Set to true once non-empty conversion data has been stored, after which later callbacks only
    * log the data.
    */
   public AtomicBoolean hasLoadedAd = new AtomicBoolean(false);
   public volatile String campaignName;
   public volatile String clickTime;
   public volatile String installTime;
   public volatile String adId;
   public volatile boolean started;

   public static AppsFlyerHelper getInstance() {
      if (instance == null) {
         synchronized (AppsFlyerHelper.class) {
            if (instance == null) {
               instance = new AppsFlyerHelper();
            }
         }
      }

      return instance;
   }

   /**
    * Gives the day marker for reportFollowCount's stored value; SimpleDateFormat uses the default
    * time zone, so days roll over at local midnight.
    */
   public static String getTodayDate() {
      return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
   }

   public void setHost(OrderListResponse host) {
      this.host = host;
   }

   /**
    * Must run before isEligible can return true. Some store flavors first register the install as
    * preinstalled or out-of-store under the current channel. The SDK is then set to USD and told
    * not to collect IMEI or Android ID before it is initialised and started.
    */
   public void init2() {
      if (LiveMeCommonFlavor.isHuawei() || LiveMeCommonFlavor.isVivoGlobal()) {
         AppsFlyerLib.getInstance().setPreinstallAttribution(ChannelUtil.getChannel(), null, null);
      } else if (LiveMeCommonFlavor.isSamsung()) {
         AppsFlyerLib.getInstance().setOutOfStore(ChannelUtil.getChannel());
      }

      AppsFlyerLib.getInstance().setCurrencyCode("USD");
      AppsFlyerLib.getInstance().setCollectIMEI(false);
      AppsFlyerLib.getInstance().setCollectAndroidID(false);
      AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, BloodEyeApplication.instance.getApplicationContext());
      AppsFlyerLib.getInstance().start(BloodEyeApplication.instance.getApplicationContext());
      this.started = true;
   }

   /**
    * True only after init2, when the ISO country code is empty or anything other than IR, compared
    * without case, and privacy authorization has been granted.
    */
   public boolean isEligible() {
      if (this.started) {
         String isoCode = CountryUtil.getIsoCode();
         if ((TextUtils.isEmpty(isoCode) || !isoCode.equalsIgnoreCase("IR")) && SupportHelper.isPrivacyAuthorized()) {
            return true;
         }
      }

      return false;
   }

   @Override
   public void onConversionDataSuccess(Map<String, Object> conversionData) {
      LogHelper.d("AppsFlyerHelper", "onConversionDataSuccess conversionData = " + conversionData + ", mHasLoadAd = " + this.hasLoadedAd.get() + ", thread = " + Thread.currentThread().getName());
      if (conversionData != null && !conversionData.isEmpty()) {
         Set<String> attributeKeys = conversionData.keySet();

         for (String attrKey : attributeKeys) {
            LogHelper.d("AppsFlyerHelper", CommonStrings.newBuilderThree("attribute: ", attrKey, " = ").append(conversionData.get(attrKey)).toString());
         }

         if (this.hasLoadedAd.get()) {
            return;
         }

         // String.valueOf turns a missing key into the text "null", so absent attribution fields
         // are stored as that literal, not removed.
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("af_status", String.valueOf(conversionData.get("af_status"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("media_source", String.valueOf(conversionData.get("media_source"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("install_time", String.valueOf(conversionData.get("install_time"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("agency", String.valueOf(conversionData.get("agency"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("campaign", String.valueOf(conversionData.get("campaign"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("ad_id", String.valueOf(conversionData.get("ad_id"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("campaign_id", String.valueOf(conversionData.get("campaign_id"))).apply();
         InfocPreferences.getInstance(BloodEyeApplication.instance).prefs.edit().putString("af_siteid", String.valueOf(conversionData.get("af_siteid"))).apply();
         this.hasLoadedAd.compareAndSet(false, true);
         String isFirstLaunch = String.valueOf(conversionData.get("is_first_launch"));
         String campaign = String.valueOf(conversionData.get("campaign"));
         boolean hasSkipFromAd = PrefsCache.getInstance(BloodEyeApplication.instance).isSkipFromAd();
         LogHelper.d("AppsFlyerHelper", CommonStrings.newBuilderFive("onConversionDataSuccess campaign = ", campaign, " isFirstLaunch = ", isFirstLaunch, " hasSkipFromAd = ").append(hasSkipFromAd).toString());
         // The ad is requested only when the user has not skipped from an ad, is_first_launch is
         // not the text "false" (a missing value reads as "null" and passes), and campaign is
         // neither missing nor empty. Example: is_first_launch true with campaign "summer" sends
         // the request, while is_first_launch false skips the rest.
         if (!hasSkipFromAd && !TextUtils.equals("false", isFirstLaunch) && !TextUtils.equals(campaign, "null") && !TextUtils.isEmpty(campaign)) {
            // Assigned before the request because reportStep sends nothing without a campaign
            // name, including the step-2 report from the callback.
            this.campaignName = campaign;
            CampaignAdMessage msg = new CampaignAdMessage(campaign, new ResultCallback() {
               @Override
               public void onResult(int rc, Object objParam) {
                  // rc 1 with a CampaignAdInfo keeps the ad, and rc 1 with another payload type
                  // does nothing. Any other rc, or a null payload, is logged as a failure. Step 2
                  // is reported in every case with rc as the error code.
                  if (rc == 1 && objParam != null) {
                     if (objParam instanceof CampaignAdMessage.CampaignAdInfo) {
                        campaignAd = (CampaignAdMessage.CampaignAdInfo) objParam;
                        LogHelper.d("AppsFlyerHelper", CommonStrings.newBuilder("CampaignAdMessage onResult RESULT_OK uri = ").append(campaignAd.uri).toString());
                     }
                  } else {
                     LogHelper.d("AppsFlyerHelper", "CampaignAdMessage onResult RESULT_FAILED code = " + rc + ", objParam = " + objParam);
                  }

                  AppsFlyerHelper.this.reportStep(2, rc);
               }
            });
            HttpManager.getInstance().send(msg);
            this.clickTime = String.valueOf(conversionData.get("click_time"));
            this.installTime = String.valueOf(conversionData.get("install_time"));
            this.adId = String.valueOf(conversionData.get("ad_id"));
            this.reportStep(1, 0);
         }
      }
   }

   @Override
   public void onConversionDataFail(String errorMessage) {
      CommonStrings.logConcat("error getting conversion data: ", errorMessage, "AppsFlyerHelper");
   }

   @Override
   public void onAppOpenAttribution(Map<String, String> attributionData) {
   }

   @Override
   public void onAttributionFailure(String errorMessage) {
   }

   /**
    * Counts follows per user per day in PrefsCache under all_follow_<userId> as <date>&<count>; a
    * count from an earlier day is discarded. Example: today's date with 4 gives followCount 5,
    * which logs all_follow_5 when isEligible is true, and today's date with 5 is written back. An
    * older date gives 1. The event fires only when the count becomes exactly 5.
    */
   public void reportFollowCount() {
      String currentUserId = UserSession.instance.getUserId();
      String todayDate = getTodayDate();
      String key = CommonStrings.concatThree("all_follow", "_", currentUserId);
      String value = PrefsCache.getInstance(BloodEyeApplication.instance).getString(key, todayDate + "&0");
      long followCount0 = 0L;
      if (!TextUtils.isEmpty(value) && value.contains("&")) {
         String[] split = value.split("&");
         String lastDate = split[0];
         if (todayDate.equals(lastDate)) {
            // A count after the & that is not a number makes Long.parseLong throw, and nothing in
            // this method catches it.
            followCount0 = Long.parseLong(split[1]);
         }
      }

      long followCount = followCount0 + 1L;
      CommonStrings.newBuilderLong("follow人数+1, previous count:", followCount0, ", new count:").append(followCount).toString();
      if (this.isEligible() && followCount == 5L) {
         AppsFlyerLib.getInstance().logEvent(BloodEyeApplication.instance.getApplicationContext(), "all_follow_5", null);
      }

      String newKey = CommonStrings.concatThree("all_follow", "_", UserSession.instance.getUserId());
      String todayDate2 = getTodayDate() + "&" + followCount;
      PrefsCache.getInstance(BloodEyeApplication.instance).putString(newKey, todayDate2);
   }

   /**
    * Sends one kewl_appsflyer_ad event, and nothing while campaignName is empty. A logged-in user
    * is identified by user id and login type, and a guest by the encoded device key with login
    * type 0. skipped is 1 after skipping from an ad and 2 otherwise. Empty ad id, click time or
    * install time are sent as "0".
    */
   public void reportStep(int step, int errorCode) {
      if (!TextUtils.isEmpty(this.campaignName)) {
         boolean isLogin = UserSession.instance.isLoggedIn();
         String userId = isLogin ? UserSession.instance.getUserId() : CommonsSDK.getEncodedDeviceKey();
         int loginType = isLogin ? UserSession.instance.getAccountInfo().loginType.type : 0;
         int isSkip = PrefsCache.getInstance(BloodEyeApplication.instance).isSkipFromAd() ? 1 : 2;
         ReportEvent reportEvent = HiveReport.createHiveReportQuiet("kewl_appsflyer_ad");
         reportEvent.putSanitizedString("userid2", userId == null ? "" : userId);
         reportEvent.putSanitizedString("campaign", this.campaignName == null ? "" : this.campaignName);
         reportEvent.putSanitizedString("adid", TextUtils.isEmpty(this.adId) ? "0" : this.adId == null ? "" : this.adId);
         reportEvent.putSanitizedString("clicktime", TextUtils.isEmpty(this.clickTime) ? "0" : this.clickTime == null ? "" : this.clickTime);
         reportEvent.putSanitizedString("installtime", TextUtils.isEmpty(this.installTime) ? "0" : this.installTime == null ? "" : this.installTime);
         reportEvent.values.put("k_step", Integer.valueOf(step));
         reportEvent.values.put("logtype", Integer.valueOf(loginType));
         reportEvent.putSanitizedString("err", String.valueOf(errorCode));
         reportEvent.values.put("skipped", Integer.valueOf(isSkip));
         reportEvent.flush();
      }

   }
}
