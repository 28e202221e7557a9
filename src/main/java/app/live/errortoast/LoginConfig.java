package app.live.errortoast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.api.SessionManager;
import app.context.AppState;
import app.core.CountryUtil;
import app.stats.infoc.ChannelUtil;
import app.stats.infoc.NetworkInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the sign-in flows send and keep: the login result (its JSON: sid, sso_token, access_token
 * ...) stored across starts, the captcha a login asked for, the app's sign-in credentials when
 * they were given, and the device facts sent with each sign-in request.
 */
public class LoginConfig {
    public static final LoginConfig credentialStore = new LoginConfig();
    public static final LoginConfig loginConfig = credentialStore;

    private static final String PREFS = "login_config";
    private static final String KEY_LOGIN_JSON = "login_json";
    private static final String KEY_CAPTCHA = "captcha_";

    /**
     * The app's sign-in credentials: the app id and secret the app is known by (SessionManager's),
     * for each sign-in service; set on first use.
     */
    public AppCredentials appCredentials;

    /** The ids and secrets the sign-in services know the app by. */
    public static class AppCredentials {
        public String appId;
        public String appSecret;
        public String appKey;
        public String clientId;
        public String clientSecret;
        public String loginAppId;
        public String loginAppSecret;
        public String regAppId;
        public String regAppSecret;
        public String registerAppId;
        public String registerAppSecret;
        public String phoneAppId;
        public String phoneAppKey;
        public String snsAppId;
        public String snsAppKey;
    }

    /** The app credentials in the form some flows read (key and secret). */
    public static class Builder {
        public String appKey;
        public String appSecret;
    }

    /** The stored result of the last sign-in. */
    public static class LoginCredentials {
        public String sid = "";
        public String ssoToken = "";
        public String accessToken = "";
        public String sessionToken = "";
        public String token = "";
        public String userCode = "";
        public int loginType;
    }

    /** Static access to the stored sign-in state. */
    public static class CredentialStore {
        public static LoginCredentials getInstance() {
            return credentialStore.getLoginCredentials();
        }

        public static LoginCredentials get() {
            return credentialStore.getLoginCredentials();
        }

        public static AppCredentials load() {
            return credentialStore.getAppCredentials();
        }

        public static AppCredentials getCredentials() {
            return credentialStore.getAppCredentials();
        }

        public static void clear() {
            credentialStore.clear();
        }

        public static void save(String loginJson) {
            credentialStore.save(loginJson);
        }
    }

    private static SharedPreferences prefs() {
        return AppState.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(String loginJson) {
        setLoginJson(loginJson);
    }

    public void saveToken(String loginJson) {
        setLoginJson(loginJson);
    }

    public void setLoginJson(String loginJson) {
        prefs().edit().putString(KEY_LOGIN_JSON, loginJson).apply();
    }

    public String getLoginJson() {
        return prefs().getString(KEY_LOGIN_JSON, null);
    }

    /** Forgets the stored sign-in. */
    public void clear() {
        prefs().edit().remove(KEY_LOGIN_JSON).apply();
    }

    public void reset() {
        clear();
    }

    public void saveCaptcha(String captcha, int type) {
        prefs().edit().putString(KEY_CAPTCHA + type, captcha).apply();
    }

    /** Whether the app credentials must be fetched again: they are set once, so never. */
    public boolean needsRefresh(boolean force) {
        return false;
    }

    public boolean isExpired(boolean force) {
        return needsRefresh(force);
    }

    public boolean shouldClear(boolean force) {
        return needsRefresh(force);
    }

    /** Sets the app credentials: the app id and secret as every sign-in service's id and secret. */
    public void refresh() {
        AppCredentials credentials = new AppCredentials();
        credentials.appId = credentials.appKey = credentials.clientId = credentials.loginAppId = SessionManager.appId;
        credentials.regAppId = credentials.registerAppId = credentials.phoneAppId = credentials.snsAppId = SessionManager.appId;
        credentials.appSecret = credentials.clientSecret = credentials.loginAppSecret = SessionManager.appSecret;
        credentials.regAppSecret = credentials.registerAppSecret = SessionManager.appSecret;
        credentials.phoneAppKey = credentials.snsAppKey = SessionManager.appSecret;
        appCredentials = credentials;
    }

    public AppCredentials getAppCredentials() {
        if (appCredentials == null) {
            refresh();
        }
        return appCredentials;
    }

    public AppCredentials getCredentials() {
        return getAppCredentials();
    }

    /** The app credentials as key and secret. */
    public Builder load() {
        getAppCredentials();
        Builder builder = new Builder();
        builder.appKey = appCredentials.appKey;
        builder.appSecret = appCredentials.appSecret;
        return builder;
    }

    /** The stored sign-in, or null when there is none (or it cannot be read). */
    public LoginCredentials getLoginCredentials() {
        String json = getLoginJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            LoginCredentials credentials = new LoginCredentials();
            credentials.sid = obj.optString("sid");
            credentials.ssoToken = obj.optString("sso_token");
            credentials.accessToken = obj.optString("access_token");
            credentials.sessionToken = obj.optString("session_token");
            credentials.token = obj.optString("token");
            credentials.userCode = obj.optString("user_code");
            credentials.loginType = obj.optInt("login_type");
            return credentials;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getChannel() {
        return ChannelUtil.getChannel();
    }

    public static String getClientType() {
        return "android";
    }

    public static String getDeviceId() {
        return NetworkInfoHelper.getDeviceId();
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCountryCode() {
        return CountryUtil.getIsoCode();
    }

    public static String getSimCountryCode() {
        return CountryUtil.getSimCountryCode();
    }

    /** The device's location as sent with a sign-in; the app keeps none, so empty. */
    public static String getGps() {
        return "";
    }

    /** Whether this sign-in reuses a stored login token. */
    public static boolean isTokenLogin() {
        return credentialStore.getLoginCredentials() != null;
    }

    /** The client description sent with a sign-in: device model, system version and channel. */
    public static String getClientInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", getDeviceType());
            info.put("os", getDeviceVersion());
            info.put("channel", getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    public static String getClientParam() {
        return getClientType();
    }

    /** The extra keys sent with a third-party sign-in: none are kept, so empty. */
    public static String getPrimaryKey() {
        return "";
    }

    public static String getSecondaryKey() {
        return "";
    }

    /** The request signature: none is kept, so empty. */
    public static String getSignature() {
        return "";
    }
}
