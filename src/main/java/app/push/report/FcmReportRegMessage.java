/*
 * Reports the device's push registration ids as one HTTP request through HttpManager, together
 * with device, locale and install details. getBaseUrlPath reads the current FCM token and the
 * stored registration values. It uses regType to choose which registration time and getui id to
 * send, and puts a block of device parameters in front. The getui flag changes both the parameter
 * names and the endpoint path in getToken. As in the other report requests, setVisitorPwd returns
 * 1 for a JSON reply with code 0 and otherwise 2; the first failure sets reported and resends this
 * object to the other host.
 */
package app.push.report;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.analytics3.DeviceInfo;
import app.analytics3.PushConfig;
import app.api.SessionManager.HttpRequest;
import app.context.AppState;
import app.core.CountryUtil;
import app.hostcheck.HostUrls;
import app.image.AppUtils;
import app.net.callback.BaseUtils;
import app.net.callback.ResultCallback;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class FcmReportRegMessage extends HttpRequest {

    public String gtRegId = null;
    public int reason = 0;
    public String platform = null;
    public boolean getui;
    public int regType;

    public FcmReportRegMessage(int action, String regId, int reason, String platform, int regType, ResultCallback callback) {
        super(true);
        // The regId argument is kept as gtRegId and is sent only when regType is 4.
        this.gtRegId = regId;
        this.reason = reason;
        this.platform = platform;
        this.regType = regType;
        // A null callback is replaced by a NoopCallback, so callback3 is always set.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new HttpRequest.NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        String token;
        // getui picks the path and reported picks the host; e.g. getui true and reported false
        // give the GoogleFp host plus /rpc/device/getui.
        if (getui) {
            token = "/rpc/device/getui";
        } else {
            token = "/rpc/gcm/report";
        }
        return reported ?
                (HostUrls.getGfpUrl() + token)
                :
                (HostUrls.getGoogleFpUrl() + token);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String content) {
        Log.d("FcmReportRegMessage", "onRawResultContent ->content = " + content);
        int ret;
        try {
            // An empty body, unparsable text or a non-zero code give 2; "{}" gives 1, since optInt
            // reads a missing code as 0.
            if (TextUtils.isEmpty(content))
                ret = 2;
            else if (new JSONObject(content).optInt("code") == 0)
                ret = 1;
            else
                ret = 2;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = 2;
        }

        // retry once against the other host
        if (!reported && ret != 1) {
            // The flag is set before the resend, so at most two attempts are made.
            reported = true;
            HttpManager.getInstance().send(this);
        }
        return ret;
    }

    public boolean reported;

    @Override
    public String getBaseUrlPath() {
        final StringBuilder content = new StringBuilder();

        String androidId = "";
        String regId = "";
        String oregId = "";
        long regTime = 0;
        String getuiCid = "";
        long getuiRegisterTime = 0;

        final PushConfig config = PushConfig.getInstance(AppState.application);
        // Without a PushConfig every value keeps its empty or zero default. regid is the current
        // FCM token, oregid the token last reported and stored.
        if (config != null) {
            regId = FcmReportManager.FcmReportManagerHolder.INSTANCE.getFcmToken();
            oregId = config.getString("push_fcm_report_token", "");
            regTime = config.getLong("push_fcm_report_register_time", 0);
            getuiCid = config.getGetuiCid();
            getuiRegisterTime = config.getLong("push_getui_register_time", 0);
        }

        if (!TextUtils.isEmpty(regId)) {
            // The same FCM token is sent as fcm_regid on the getui path and as regid otherwise.
            if (getui) {
                content.append("&fcm_regid=").append(regId);
            } else {
                content.append("&regid=").append(regId);
            }
            Log.d("FcmReportRegMessage", "getPostTextParam ->regid = " + regId);
        }
        // oregid is added only when a stored token exists and differs from the current one; e.g.
        // current "b" and stored "a" give "&regid=b&oregid=a", while equal tokens send regid
        // alone.
        if (!TextUtils.isEmpty(oregId) && !oregId.equals(regId)) {
            content.append("&oregid=").append(oregId);
            LogHelper.d("FcmReportRegMessage", "getPostTextParam ->oregid = " + oregId);
        }

        // regType 4 sends the getui registration time with the constructor's id, and regType 5
        // sends the FCM registration time with the stored getui cid; any other regType sends
        // neither regtime nor gt_regid.
        if (regType == 4) {
            // Dividing by 1000 truncates, so 1700000123456 becomes 1700000123.
            content.append("&regtime=").append(getuiRegisterTime / 1000);
            if (!TextUtils.isEmpty(gtRegId)) {
                content.append("&gt_regid=").append(gtRegId);
                Log.d("FcmReportRegMessage", "getPostTextParam ->gt_regid = " + gtRegId);
            }
        } else if (regType == 5) {
            content.append("&regtime=").append(regTime / 1000);
            if (!TextUtils.isEmpty(getuiCid)) {
                content.append("&gt_regid=").append(getuiCid);
                LogHelper.d("FcmReportRegMessage", "getPostTextParam ->gt_regid = " + getuiCid);
            }
        }

        // These are always sent; a null platform is appended as the text "null".
        content.append("&reason=").append(reason)
                .append("&platform=").append(platform)
                .append("&pkg=").append(BaseUtils.getCachedPackageName());

        // device and locale parameters, prepended to the report parameters
        final Context context = AppState.application;
        String deviceParams;
        // With no application context, the device block is empty and the result starts with '&'.
        if (context == null) {
            deviceParams = "";
        } else {
            final StringBuilder device = new StringBuilder();
            // The block starts without '&' so it can lead the string, while every report parameter
            // above begins with '&'.
            device.append("appflag=").append("kewl");
            final String phoneLanguage = DeviceInfo.getPhoneLanguage(context);
            if (!TextUtils.isEmpty(phoneLanguage)) {
                // Spaces are stripped from several values, e.g. "en US" becomes "enUS"; model and
                // app language are sent unchanged.
                device.append("&phonelanguage=").append(phoneLanguage.replace(" ", ""));
            }
            final String appLanguage = DeviceInfo.getAppLanguage(context);
            if (!TextUtils.isEmpty(appLanguage)) {
                device.append("&cmlanguage=").append(appLanguage);
            }
            final String mcc = DeviceInfo.getMcc(context);
            if (!TextUtils.isEmpty(mcc)) {
                device.append("&mcc=").append(mcc);
            }
            final String mnc = DeviceInfo.getMnc(context);
            if (!TextUtils.isEmpty(mnc)) {
                device.append("&mnc=").append(mnc);
            }
            final String apkVersion = DeviceInfo.getApkVersion(context);
            if (!TextUtils.isEmpty(apkVersion)) {
                device.append("&apkversion=").append(apkVersion.replace(" ", ""));
            }
            final String release = Build.VERSION.RELEASE;
            if (!TextUtils.isEmpty(release)) {
                device.append("&sdkversion=").append(release.replace(" ", ""));
            }
            final String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                device.append("&manufacture=").append(manufacturer.replace(" ", ""));
            }
            final String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                device.append("&model=").append(model);
            }
            String channel;
            try {
                // Flag 128 is PackageManager.GET_META_DATA; a missing package or metaData bundle
                // throws, and the catch then leaves out the channel parameter.
                Object value = context.getPackageManager()
                        .getApplicationInfo(BaseUtils.getCachedPackageName(), 128).metaData.get("APP_CHANNEL");
                if (value != null) {
                    channel = value.toString();
                } else {
                    channel = null;
                }
            } catch (Exception e) {
                channel = null;
            }
            if (!TextUtils.isEmpty(channel)) {
                device.append("&channel=").append(channel.replace(" ", ""));
            }
            // -1 when the setting cannot be read
            int trdMarket = -1;
            try {
                // Any positive setting becomes 1 and an absent one defaults to 0, so trdmarket is
                // 0 or 1 when read and omitted when the read throws.
                trdMarket = Settings.Secure.getInt(context.getContentResolver(), "install_non_market_apps", 0) > 0 ? 1 : 0;
            } catch (Exception e) {
            }
            if (trdMarket >= 0) {
                device.append("&trdmarket=").append(Long.toString(trdMarket));
            }
            // cl is always present: country "US" with language "en" gives cl=US_en, an empty
            // country falls back to the phone language, and a country without a language leaves cl
            // empty.
            device.append("&cl=");
            String country = AppUtils.getCurrentLocale().getCountry();
            String language = AppUtils.getCurrentLocale().getLanguage();
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
                country = country + "_" + language;
                device.append(country);
            }
            if (TextUtils.isEmpty(country)) {
                device.append(DeviceInfo.getPhoneLanguage(context));
            }
            try {
                // If the read throws, androidId stays empty and aid is sent with no value.
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
            }
            device.append("&aid=" + androidId);
            // The zone ID is sent as is, e.g. timezone=Europe/Berlin.
            device.append("&timezone=" + TimeZone.getDefault().getID());
            final String countryCode = CountryUtil.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                device.append("&country=" + countryCode);
            }
            // enabled=1 always ends the device block.
            deviceParams = device.append("&enabled=").append(Integer.toString(1)).toString();
        }

        // The device block comes first, then the report parameters, e.g.
        // "appflag=...&enabled=1&regid=b&reason=0&platform=p&pkg=...".
        final String s = deviceParams + content.toString();
        Log.d("FcmReportRegMessage", "getPostTextParam ->s = " + s);
        return s;
    }

}
