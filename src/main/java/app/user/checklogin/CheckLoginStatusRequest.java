/*
 * Sends the login-status check to /sns/checkList and turns its JSON reply into a
 * LoginStatusConfig. getTextParam builds the request body from install flags, a timestamp-keyed
 * AES payload, login and SIM flags, and a code_map of country codes plus a coordinate taken from
 * the live location or a saved one. parseResponse fills the config and its NotiShowGroups. While
 * parsing, it also writes navigation orders, allowed phone countries and the server country to
 * PrefsCache and to CountryUtil statics. Result code 1 means a config was built; 2 covers empty
 * content, malformed JSON or a missing data object.
 */
package app.user.checklogin;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import app.api.SessionManager.BaseSessionMsg;
import app.api.UserSession;
import app.context.AppState;
import app.core.CountryUtil;
import app.feedback.FeedbackManager;
import app.location.LocationUtil;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.prefs2.PrefsCache;
import app.recharge2.ParamEncoder;
import app.share.LiveUtils;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginStatusRequest extends BaseSessionMsg {

    /**
     * A null caller callback is replaced by a NoopCallback bound to this request, so callback3 is
     * never left null.
     */
    public CheckLoginStatusRequest(ResultCallback callback) {
        super(true);
        if(callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(
                new StringBuilder(),
                "/sns/checkList");
    }

    /**
     * Sets responseBody only on the path that returns 1; getJSONObject throws a JSONException when
     * data is absent, and that case ends in 2 with no body.
     */
    @Override
    public int parseResponse(String content) {
        String message = "CheckLoginStatusMessage :: onRawResultContent() params: content = [" + content + "]";
        LogHelper.d("CheckLoginStatusMessage", content);
        // Blank content is rejected before parsing, so such a reply writes nothing to preferences.
        if(TextUtils.isEmpty(content)) {
            return 2;
        }

        LoginStatusConfig config = null;
        JSONObject dataObj = null;
        try {
            JSONObject root = new JSONObject(content);
            dataObj = root.getJSONObject("data");
            if(dataObj != null) {
                config = new LoginStatusConfig();
                // A missing fbstarts falls back to 1, the same default LoginStatusConfig sets.
                int fbStarts = dataObj.optInt("fbstarts", 1);
                config.fbStarts = fbStarts;

                // Filled by the four loops below, which share loopIdx; each for header resets it
                // to 0.
                NotiShowGroups navConf = new NotiShowGroups();

                JSONArray showBigArray = dataObj.optJSONArray("showbig");
                int loopIdx = 0;
                if(showBigArray != null) {
                    for(loopIdx = 0; loopIdx < showBigArray.length(); ++loopIdx) {
                        int itemId = showBigArray.optInt(loopIdx);
                        // Each id is mapped through NotiShowConfig.getLoginButtonConfig and array
                        // order is kept. A null lookup is skipped, and a non-numeric entry reads
                        // as 0 through optInt and is looked up as 0.
                        NotiShowItem showItem = NotiShowConfig.getLoginButtonConfig(itemId);
                        if(showItem != null) {
                            navConf.showBig.add(showItem);
                        }
                    }
                }

                JSONArray showSmallArray = dataObj.optJSONArray("showsmall");
                if(showSmallArray != null) {
                    for(loopIdx = 0; loopIdx < showSmallArray.length(); ++loopIdx) {
                        int itemId = showSmallArray.optInt(loopIdx);
                        NotiShowItem showItem = NotiShowConfig.getLoginButtonConfig(itemId);
                        if(showItem != null) {
                            navConf.showSmall.add(showItem);
                        }
                    }
                }

                // Same lookup as above; an absent array leaves the list empty rather than null.
                JSONArray moreHideArray = dataObj.optJSONArray("morehide");
                if(moreHideArray != null) {
                    for(loopIdx = 0; loopIdx < moreHideArray.length(); ++loopIdx) {
                        int itemId = moreHideArray.optInt(loopIdx);
                        NotiShowItem showItem = NotiShowConfig.getLoginButtonConfig(itemId);
                        if(showItem != null) {
                            navConf.moreHide.add(showItem);
                        }
                    }
                }

                JSONArray selectModeArray = dataObj.optJSONArray("selectmode");
                if(selectModeArray != null) {
                    for(loopIdx = 0; loopIdx < selectModeArray.length(); ++loopIdx) {
                        int itemId = selectModeArray.optInt(loopIdx);
                        NotiShowItem showItem = NotiShowConfig.getLoginButtonConfig(itemId);
                        if(showItem != null) {
                            navConf.selectMode.add(showItem);
                        }
                    }
                }

                // Tab order is only stored when every position is in range and unique.
                JSONArray navigationArray = dataObj.optJSONArray("navigation");
                // Example: [3,1,2] stores "3,1,2". [1,1] fails on the second 1 and [0,2] fails on
                // 0; either clears the list, so nothing is written and any earlier saved order
                // stays. An empty array also writes nothing.
                if(navigationArray != null) {
                    ArrayList positions = new ArrayList();

                    for(int i = 0; i < navigationArray.length(); ++i) {
                        int position = navigationArray.optInt(i);
                        boolean flag = position >= 1 && position <= 10;

                        if (!flag || positions.contains(position)) {
                            LogHelper.d("CheckLoginStatusMessage", "navigation not valid, position = " + position);
                            positions.clear();
                            break;
                        }

                        positions.add(position);
                    }

                    if(!positions.isEmpty()) {
                        String order = TextUtils.join(",", positions);
                        PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                        // The same key and value go to both the editor and put, the pair this
                        // method uses for every preference it writes.
                        prefs.editor.putString("order_of_navigation", order);
                        prefs.put("order_of_navigation", (Object)order);
                    }
                }

                // Uses the same all-or-nothing check as navigation, but ids must lie in 31 to 34
                // and the result goes under order_of_social; for example [31,33] stores "31,33"
                // while [31,35] stores nothing.
                JSONArray socialArray = dataObj.optJSONArray("social_navigation");
                if(socialArray != null) {
                    ArrayList socialPositions = new ArrayList();

                    for(int i = 0; i < socialArray.length(); ++i) {
                        int position = socialArray.optInt(i);
                        boolean flag = position >= 31 && position <= 34;

                        if (!flag || socialPositions.contains(position)) {
                            LogHelper.d("CheckLoginStatusMessage", "navigation not valid, position = " + position);
                            socialPositions.clear();
                            break;
                        }

                        socialPositions.add(position);
                    }

                    if(!socialPositions.isEmpty()) {
                        String order = TextUtils.join(",", socialPositions);
                        PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                        prefs.editor.putString("order_of_social", order);
                        prefs.put("order_of_social", (Object)order);
                    }
                }

                // Saved as the array's JSON text whenever present, with no check on its entries.
                JSONArray countryArray = dataObj.optJSONArray("legitimacy_country");
                if(countryArray != null) {
                    PrefsCache prefs = PrefsCache.getInstance(BloodEyeApplication.instance);
                    String countryJson = countryArray.toString();
                    prefs.editor.putString("json_array_string_check_phone_number", countryJson);
                    prefs.put("json_array_string_check_phone_number", (Object)countryJson);
                }

                config.navigation = navConf;

                // A missing type reads as 0, and a missing mobile or ext reads as the empty
                // string, following org.json opt defaults.
                int type = dataObj.optInt("type");
                config.type = type;
                String mobile = dataObj.optString("mobile");
                config.mobile = mobile;
                String jobj = dataObj.optString("ext");
                config.ext = jobj;

                // A non-empty zpcc replaces CountryUtil.zpccCountry and clears
                // CountryUtil.cachedCountryCode; an empty one leaves both untouched.
                String zpcc = dataObj.optString("zpcc");
                if(!TextUtils.isEmpty(zpcc)) {
                    CountryUtil.zpccCountry = zpcc;
                    CountryUtil.cachedCountryCode = "";
                }
                // The local mobile is only scratch space for the four agree strings; config.mobile
                // keeps the reference assigned above. Without an agree object, all four agree
                // fields stay null.
                JSONObject agree = dataObj.optJSONObject("agree");
                if(agree != null) {
                    mobile = agree.optString("code");
                    config.agreeCode = mobile;
                    mobile = agree.optString("link");
                    config.agreeLink = mobile;
                    mobile = agree.optString("btn_left");
                    config.agreeBtnLeft = mobile;
                    mobile = agree.optString("btn_right");
                    config.agreeBtnRight = mobile;
                }

                // A non-empty countryCode updates CountryUtil.remoteCountry and is persisted as
                // server_country_code through AppState.application.
                String code = dataObj.optString("countryCode");
                if(!TextUtils.isEmpty(code)) {
                    CountryUtil.remoteCountry = code;
                    PrefsCache prefs = PrefsCache.getInstance(AppState.application);
                    prefs.editor.putString("server_country_code", code);
                    prefs.put("server_country_code", (Object)code);
                }

                // Both values default to the empty string when absent and reach FeedbackManager
                // before the body is set.
                String area = dataObj.optString("area", "");
                String serviceGroup = dataObj.optString("service_group");

                FeedbackManager.INSTANCE.parseFeedbackGroups(area, serviceGroup);
                this.responseBody = config;
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; the parameters this request builds come from getTextParam.
        return null;
    }

    /**
     * Every value in the map is a string. d and t are added together or not at all, and the
     * finished map goes to ParamEncoder.encode.
     */
    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // isfb is "1" when the named package is installed and "2" otherwise; the int flag only
        // feeds that choice.
        int isFBInstalledFlag = LiveUtils.isAppInstalled("com.facebook.katana") ? 1 : 2;
        String fbInstalledValue = isFBInstalledFlag == 1 ? "1" : "2";
        params.put("isfb", fbInstalledValue);

        // isnewin is "1" while an install is pending and "2" otherwise.
        boolean isInstallPendingFlag = BloodEyeApplication.instance.isInstallPending();
        String isInstallPendingValue = isInstallPendingFlag ? "1" : "2";
        params.put("isnewin", isInstallPendingValue);

        try {
            String timestamp = "" + System.currentTimeMillis();
            // The plaintext is a one-key JSON object holding the default flavor under xd.
            JSONObject splitStr = new JSONObject();
            splitStr.put("xd", SupportHelper.getDefaultFlavor());
            String base64Result = "";
            if(TextUtils.isEmpty(timestamp) == false && timestamp.length() >= 5) {
                // Key and IV are derived from the last five digits of the timestamp.
                String rawKey = timestamp.substring(timestamp.length() - 5, timestamp.length());
                // Both strings end in the same five digits that d carries; for example, a
                // timestamp ending in 12345 gives rawKey "12345".
                String secretKey = "sER0Sb9BBHS" + rawKey;
                String ivKey = "yRIdN4vYmJy" + rawKey;
                if(TextUtils.isEmpty(splitStr.toString()) == false) {
                    try {
                        SecretKey key = NotiShowConfig.createSecretKey(secretKey, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding ");
                        // Mode 1 is Cipher.ENCRYPT_MODE. The IV is the UTF-8 bytes of ivKey, and
                        // AES-CBC needs 16 bytes, which holds while rawKey is five ASCII digits.
                        cipher.init(1, key, new IvParameterSpec(ivKey.getBytes("UTF-8")));
                        byte[] contentArrayByte = cipher.doFinal(splitStr.toString().getBytes("utf-8"));
                        // Flag 2 is Base64.NO_WRAP, so the result is a single line.
                        base64Result = Base64.encodeToString(contentArrayByte, 2);
                    } catch (Exception e) {
                        // Any crypto failure leaves base64Result empty, and then neither d nor t
                        // is added.
                        e.printStackTrace();
                    }
                }

                if(TextUtils.isEmpty(base64Result) == false) {
                    params.put("d", timestamp);
                    params.put("t", base64Result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // lg is "0" only for loginType.type 100 and "1" for every other type.
        String lgVal = (UserSession.AccountManagerHolder.getAccount().loginType.type != 100) ? "1" : "0";
        params.put("lg", lgVal);

        // zp is "1" when no SIM card is detected and the empty string when one is.
        String zpVal = CountryUtil.hasSimCard() ? "" : "1";
        params.put("zp", zpVal);

        String simCountryCode = CountryUtil.getSimCountryCode();

        String networkCountryCode = CountryUtil.getNetworkCountryCode();

        String localeCountryCode = CountryUtil.getLocaleCountryCode();

        // 404.0 marks an unknown coordinate
        double latitude = 404.0;
        double longitude = 404.0;

        // A live location wins; the saved location_info is read only when getLastLocation returns
        // null.
        Location location = LocationUtil.instance.getLastLocation();
        String locationLocaleCountryCode = "";
        if(location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        } else {
            PrefsCache prefs = PrefsCache.getInstance(AppState.application);
            String savedLocation = prefs.getString("location_info", "");
            if(!TextUtils.isEmpty(savedLocation)) {
                // The expected form is "lat,lon", so "12.5,77.1" gives 12.5 and 77.1. Any other
                // part count keeps both at 404.0. If only the second number fails to parse,
                // latitude keeps its parsed value while longitude stays 404.0.
                String[] locations = savedLocation.split(",");
                if(locations.length == 2) {
                    try {
                        latitude = Double.parseDouble(locations[0]);
                        longitude = Double.parseDouble(locations[1]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Geocoding runs only when both values are known; otherwise locale_code stays empty.
        if(latitude != 404.0 && longitude != 404.0) {
            try {
                Geocoder geocoder = new Geocoder(AppState.application, Locale.getDefault());
                // getFromLocation is a synchronous call asking for at most one address, and the
                // country code comes from that first address. Any exception is logged and leaves
                // the code empty.
                List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                if(addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    locationLocaleCountryCode = address.getCountryCode();
                    LogHelper.d("CheckLoginStatusMessage", "getFromLocation size = " + addressList.size() + ", address = " + address);
                } else {
                    LogHelper.d("CheckLoginStatusMessage", "getFromLocation addressList = " + (addressList == null ? "null" : (Object) Integer.valueOf(addressList.size())));
                }
            } catch (Exception e) {
                CommonStrings.logThrowable(e, "getFromLocation Exception = ", e, "CheckLoginStatusMessage");
            }
        }
        JSONObject jsonObject = new JSONObject();

        try {
            // Null or empty codes become the empty string, so all five keys are always present.
            jsonObject.put("sim_code", TextUtils.isEmpty(simCountryCode)?"":simCountryCode);
            jsonObject.put("sim2_code", TextUtils.isEmpty(networkCountryCode)?"":networkCountryCode);
            // Sent even when unknown, as "404.0,404.0"; after a partial parse it carries one real
            // value and one 404.0.
            jsonObject.put("locale", latitude + "," + longitude);
            jsonObject.put("locale_code", TextUtils.isEmpty(locationLocaleCountryCode)?"":locationLocaleCountryCode);
            jsonObject.put("lang_code", TextUtils.isEmpty(localeCountryCode)?"":localeCountryCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("code_map", jsonObject.toString());

        return ParamEncoder.encode(params);
    }

    /**
     * Holds what parseResponse places in responseBody; the four agree fields are set only when the
     * reply has an agree object.
     */
    public static class LoginStatusConfig {
        public int fbStarts;
        public int type;
        public String mobile;
        public String ext;
        public NotiShowGroups navigation;
        public String agreeCode;
        public String agreeLink;
        public String agreeBtnLeft;
        public String agreeBtnRight;

        public LoginStatusConfig() {
            this.fbStarts = 1;
        }
    }

}
