/*
 * Wraps the shared LVIMSDK instance as a process-wide singleton that sets up IM, logs users in,
 * checks and sends chat room, private, group and HTTP messages, and turns SDK connection and
 * message reports into analytics events. initialize picks the production or test host, sets IDs,
 * features, log visibility and manifest app keys, runs the SDK initialize, installs a request-stat
 * listener, logs in the current session user if there is one, and opens the adapter database. The
 * report callbacks reach this object only when it is created through getInstance, which registers
 * it with the SDK. Log visibility comes from isLogEnabled, both during initialize and on each
 * login. A static URL filter, read lazily from remote config, lets callers check whether a URL on
 * the app's own hosts may be used. Send methods return negative codes for local check failures and
 * otherwise pass the SDK's code through.
 */
package app.im.bridge;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.hostcheck.HostUrls;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.share.ShareSwitches;
import app.share.ShareUrls;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.BasicUserInfo;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imcore.IMDB;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMSDK;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Both report callbacks build a string map and send it through trackEvent; neither returns
 * anything to the SDK.
 */
public class LiveIMManager implements IMBridger.IMReportListener {

    // HTTP message filter modes read from remote config
    private static final int MESSAGE_FILTER_MODE_NONE = 0;
    /**
     * Mode 1 allows only listed paths and mode 2 allows all but listed paths; any other value, 0
     * included, makes isUrlAllowed return false.
     */
    private static final int MESSAGE_FILTER_MODE_WHITE_LIST = 1;
    private static final int MESSAGE_FILTER_MODE_BLACK_LIST = 2;

    /**
     * Filled by getInstance; reading the field directly before the first getInstance call gives
     * null.
     */
    public static LiveIMManager instance;
    public String userId;
    /**
     * Holds the password argument of login; initialize passes SessionManager's token there, so
     * after an auto-login this is that token.
     */
    public String token;
    /** The chat room the user is in; room messages for other rooms are dropped. */
    public String roomId;
    /**
     * Double-checked creation under the class lock: the second null test stops two threads that
     * both passed the first test from building two instances and registering two listeners.
     */
    public static LiveIMManager getInstance() {
        if(instance == null) {
            synchronized (LiveIMManager.class) {
                if (instance == null) {
                    instance = new LiveIMManager();
                    // Registering inside the locked block gives the SDK this object as its report
                    // listener once, at creation.
                    LVIMSDK.sharedInstance().setReportListener(instance);
                }
            }
        }
        return instance;

    }

    /**
     * This setter and the query methods below delegate to the shared LVIMSDK instance and keep no
     * state in this class.
     */
    public void setDebugEnableState(boolean debugEnable) {
        LVIMSDK.sharedInstance().setDebugEnableState(debugEnable);
    }

    /**
     * login turns group chat back on when it is off, so a false set here lasts only until the next
     * login.
     */
    public void setGroupEnableState(boolean groupEnable) {
        LVIMSDK.sharedInstance().setGroupEnableState(groupEnable);
    }

    public boolean isAuthed() {
        return LVIMSDK.sharedInstance().isAuthed();
    }

    public boolean isChatroomEnabled() {
        return LVIMSDK.sharedInstance().isChatroomEnabled();
    }

    public boolean isDebugMode() {
        return LVIMSDK.sharedInstance().isDebugMode();
    }

    public boolean isGroupEnabled() {
        return LVIMSDK.sharedInstance().isGroupEnabled();
    }

    public boolean isPrivateEnabled() {
        return LVIMSDK.sharedInstance().isPrivateEnabled();
    }

    /**
     * Returns LVIMSDK's start code unchanged; neither initialize nor login in this class calls
     * start.
     */
    public int start() {
        return LVIMSDK.sharedInstance().start();
    }

    @Override
    public void onIMReportConnectState(IMBridger.IMReportConnState connected) {
        // A null report or an empty SDK user id drops the report, so nothing is tracked without a
        // user id.
        if (connected == null) {
            return;
        }

        String uid = LVIMSDK.sharedInstance().getUserID();

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String key;
        HashMap<String, String> data = new HashMap<String, String>();
        String value = "";
        key = "uid";
        CommonStrings.putConcat(uid, value, data, key);

        // x and y are always sent as "0", as are nwse and nmse further down.
        key = "x";
        value = "0";
        data.put(key, value);

        key = "y";
        value = "0";
        data.put(key, value);

        key = "timestamp";
        long timeStamp = connected.timestamp;
        // Integer division by 1000 truncates, e.g. 12345 becomes "12". The fields below are turned
        // into text by concatenation, which makes a null host or dnsip the text "null" rather than
        // failing.
        value = "" + timeStamp / 1000L;
        data.put(key, value);

        data.put("conntype", "" + connected.conntype);
        data.put("connstate", "" + connected.connstate);
        data.put("nettype", "" + connected.nettype);
        data.put("netchangecount", "" + connected.netchangecount);
        data.put("netchangedelay", "" + connected.netchangedelay);
        data.put("netchangetype", "" + connected.netchangetype);
        data.put("host", connected.host + "");
        data.put("dnsip", connected.dnsip + "");
        data.put("port", "" + connected.port);
        data.put("parsedelay", "" + connected.parse_delay);
        data.put("connectdelay", "" + connected.connect_delay);
        data.put("senddelay", "" + connected.send_delay);
        data.put("recvdelay", "" + connected.recv_delay);
        data.put("fulldelay", "" + connected.full_delay);
        data.put("reportnumber", "" + connected.report_number);
        data.put("localdns_new", "" + connected.localDns);

        // The three httpdns fields are fixed: type "0" and empty name and url, reusing one local
        // for the value.
        key = "httpdnstype";

        String httpDnsType = "0";

        data.put(key, httpDnsType);

        key = "httpdnsname";

        httpDnsType = "";

        data.put(key, httpDnsType);

        key = "httpdnsurl";

        httpDnsType = "";

        data.put(key, httpDnsType);

        key = "nwsb";

        int wifiStrengths = connected.wifiStrengths;
        // Signal strengths are sent as absolute values, e.g. -67 becomes "67", so the event never
        // carries a negative strength.
        wifiStrengths = Math.abs(wifiStrengths);
        String useWifiStrengthsItem = "" + wifiStrengths;
        data.put(key, useWifiStrengthsItem);

        data.put("nwse", "0");

        key = "nmsb";

        int mobileStrengths = connected.mobileStrengths;
        mobileStrengths = Math.abs(mobileStrengths);
        String useMobileStrengthsItem = "" + mobileStrengths;
        data.put(key, useMobileStrengthsItem);

        key = "nmse";

        value = "0";

        data.put(key, value);

        // AppState.config is cast to ChatWindowHost; a Config2 that is not a ChatWindowHost throws
        // ClassCastException here.
        AppState.Config2 cfg = AppState.config;
        String eventName = "kewl_im_tcp_connect_time2";
        ((ChatWindowHost) cfg).trackEvent(eventName, data, false, true, false);
    }

    @Override
    public void onIMReportMessageState(Map<String, String> stat) {
        // A null or empty map sends nothing. Otherwise each key below is looked up under the same
        // name in stat and written under that name, with value left as the empty string
        // throughout, so a missing key reaches putConcat as null.
        if (stat == null || stat.isEmpty()) {
            return;
        }

        String key;
        HashMap<String, String> data = new HashMap<String, String>();
        String value = "";
        key = "imtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rname";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "appid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "cuid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "oid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "fid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "tid";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "msgtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "diytype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "cmdtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "subtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "ackcmdtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "acksubtype";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "action";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rinterval";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rmsginterval";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rpolicy";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rswitch";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rmax";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rcount";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "rclear";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        // The a-prefixed counters and the monitor times that follow are copied the same way;
        // adding a field means one more key and putConcat pair before the event is tracked.
        key = "atotal_request";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "atotal_response";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "atotal_received";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "atotal_distinct_received";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "atimeout_request";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "atimeout_response";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "acancel_request";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "acancel_response";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "afailed_request";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "afailed_response";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "asuccessed_request";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "asuccessed_response";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "monitor_begin_time";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "monitor_end_time";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "monitor_delay";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "first_monitor_begin_time";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "first_monitor_end_time";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        key = "first_monitor_delay";
        CommonStrings.putConcat(stat.get(key), value, data, key);

        AppState.Config2 cfg = AppState.config;
        String eventName = "kewl_im_message_state_monitor";
        ((ChatWindowHost) cfg).trackEvent(eventName, data, false, true, false);
    }

    public String getDeviceId() {
        return LVIMSDK.sharedInstance().getDeviceID();
    }

    public String getLogPath() {
        return LVIMSDK.sharedInstance().getLogPath();
    }

    /**
     * login turns private chat back on when it is off, so a false set here lasts only until the
     * next login.
     */
    public void setPrivateEnableState(boolean privateEnable) {
        LVIMSDK.sharedInstance().setPrivateEnableState(privateEnable);
    }

    /**
     * These four statics are a process-wide cache filled once by isUrlAllowed; nothing in this
     * class resets filterLoaded, so later remote config changes are not picked up by it.
     */
    public static int messageFilterMode = 0;
    public static String[] blackList = null;
    public static String[] whiteList = null;
    /**
     * Set last in the load block; being volatile, a thread that reads true also sees the mode and
     * lists written before it.
     */
    public static volatile boolean filterLoaded = false;

    // Checks a URL on the IM hosts against the remotely configured white or black list of paths
    public static boolean isUrlAllowed(String url) {
        boolean result = false;

        // An empty url is refused before any config is loaded.
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        // Fast path after loading: modes other than 1 and 2 refuse at once. On the loading call
        // this check is skipped, but such a mode matches neither branch at the end, so the result
        // is still false.
        if (filterLoaded) {
            if ((MESSAGE_FILTER_MODE_WHITE_LIST != messageFilterMode) && (MESSAGE_FILTER_MODE_BLACK_LIST != messageFilterMode)) {
                return result;
            }
        } else {
            // Double-checked load under the class lock, so the remote config is read and split
            // once even when several threads arrive together on the first call.
            synchronized (LiveIMManager.class) {
                if (!filterLoaded) {
                    String strModel = "cmim3_http";
                    String key = "cmim3_http_message_filter_mode";
                    messageFilterMode = AppUtils.getRemoteConfigInt(strModel, key, MESSAGE_FILTER_MODE_NONE);
                    String strKey;
                    strModel = "cmim3_http";
                    strKey = "cmim3_http_message_black_list";
                    String blackListValue = AppUtils.getRemoteConfigString(strModel, strKey, null);
                    if (!TextUtils.isEmpty(blackListValue)) {
                        // Lists are split on bare commas with no trimming, so "/a, /b" gives "/a"
                        // and " /b", and the second entry only equals a path that starts with a
                        // space. An empty or missing value leaves the list null.
                        blackList = blackListValue.split(",");
                    }
                    strModel = "cmim3_http";
                    strKey = "cmim3_http_message_white_list";
                    String s = AppUtils.getRemoteConfigString(strModel, strKey, null);
                    if (!TextUtils.isEmpty(s)) {
                        whiteList = s.split(",");
                    }
                    filterLoaded = true;
                }
            }
        }

        boolean isAllow = false;
        URL urlObj = null;
        try {
            // Any parse failure is printed and leaves urlObj null, which then refuses the URL.
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.getStackTrace();
        }

        if (urlObj == null) {
            return isAllow;
        }

        String host = urlObj.getProtocol() + "://" + urlObj.getHost();

        // The URL must be on the H5 host or on the base host, which is ShareUrls.baseUrl when
        // sharing is switched on and the live URL otherwise; any other host is refused before the
        // lists are consulted.
        if (!TextUtils.equals(host, ShareUrls.getH5Host())
                && !TextUtils.equals(host, ShareSwitches.enabled ? ShareUrls.baseUrl : HostUrls.getLiveUrl())) {
            return isAllow;
        }

        String path = urlObj.getPath();
        // White list: allow only on an exact, case-sensitive path match, e.g. path "/api/send"
        // with list {"/api/send"} gives true while "/api/send/" gives false; a null or empty list
        // refuses every path.
        if (MESSAGE_FILTER_MODE_WHITE_LIST == messageFilterMode) {
            if (null == whiteList || whiteList.length <= 0) {
                return isAllow;
            }
            for (int i = 0; i < whiteList.length; i++) {
                if (null != whiteList[i] && null != path && whiteList[i].contentEquals(path)) {
                    isAllow = true;
                    break;
                }
                // The scan also stops, leaving isAllow as it is, when both the entry and the path
                // are empty.
                boolean empty1 = TextUtils.isEmpty(whiteList[i]);
                boolean empty2 = TextUtils.isEmpty(path);
                if (empty1 == empty2) {
                    if (empty1) {
                        break;
                    }
                }
            }
        } else if (MESSAGE_FILTER_MODE_BLACK_LIST == messageFilterMode) {
            // Black list: a null or empty list allows every path; otherwise the path is allowed
            // unless it equals an entry exactly, e.g. with {"/api/pay"} the path "/api/pay" gives
            // false and "/api/send" gives true.
            if (null == blackList || blackList.length <= 0) {
                return true;
            }
            isAllow = true;
            for (int i = 0; i < blackList.length; i++) {
                if (null != blackList[i] && null != path && blackList[i].contentEquals(path)) {
                    isAllow = false;
                    break;
                }
                // An entry and a path that are both empty also deny and stop the scan.
                boolean empty1 = TextUtils.isEmpty(blackList[i]);
                boolean empty2 = TextUtils.isEmpty(path);
                if (empty1 == empty2) {
                    if (empty1) {
                        isAllow = false;
                        break;
                    }
                }
            }
        }

        return isAllow;
    }

    /**
     * Passes all five arguments straight to the SDK and returns its file name unchanged.
     */
    public String getCacheMediaFileName(boolean isBirthday, int isUpload, String IMSession, String targetId, String path) {
        return LVIMSDK.sharedInstance().getCacheMediaFileName(isBirthday, isUpload, IMSession, targetId, path);
    }

    /**
     * Reads a string from the application's manifest meta-data. defaultVal is returned only when
     * the application info cannot be read or there is no meta-data bundle; when the bundle exists
     * but lacks the key, Bundle.getString yields null instead.
     */
    public static String getMetaDataString(Context ctx, String key, String defaultVal) {
        String packageName = ctx.getPackageName();
        PackageManager packageManager = ctx.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String metaValue = null;

        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == applicationInfo) {
            return defaultVal;
        }

        if (null == applicationInfo.metaData) {
            return defaultVal;
        }
        metaValue = applicationInfo.metaData.getString(key);
        return metaValue;
    }

    public int initialize(Application application) {
        String cmimHost;
        String cmimTestHost;
        IMConfig cfg = LVIMSDK.sharedInstance().getConfig();
        // An empty result from HostUrls.resolveUrl aborts with -1 before any SDK setting is
        // changed; an empty test host gives -2 the same way, so both hosts must resolve even
        // though only one is used.
        if (CommonsSDK.isMatchProduct()) {
            cmimHost = HostUrls.resolveUrl("https://chat-b.example");
        } else {
            cmimHost = HostUrls.resolveUrl("https://chat-a.example");
        }

        // -1
        if (TextUtils.isEmpty(cmimHost)) {
            return -1;
        }

        // -2
        cmimTestHost = HostUrls.resolveUrl("http://chat-test.example");
        if (TextUtils.isEmpty(cmimTestHost)) {
            return -2;
        }

        // Set on the config object returned by getConfig, before the SDK initialize call below.
        cfg.mIsDispatchThreadEnable = true;

        // XAID
        AppState.Config2 cfg1 = AppState.config;
        String appId = ((ChatWindowHost) cfg1).getAppId();
        LVIMSDK.sharedInstance().setAppXAID(appId);

        cfg1 = AppState.config;
        String deviceId = ((ChatWindowHost) cfg1).getDeviceId();
        LVIMSDK.sharedInstance().setAppDeviceID(deviceId);

        // All three chat kinds start enabled; login turns private and group back on if they were
        // turned off in between.
        LVIMSDK.sharedInstance().setChatroomEnableState(true);
        LVIMSDK.sharedInstance().setPrivateEnableState(true);
        LVIMSDK.sharedInstance().setGroupEnableState(true);

        cfg1 = AppState.config;
        boolean testEnv = ((ChatWindowHost) cfg1).isTestEnv();
        // Debug state follows the host's test-environment flag and is then read back through
        // isDebugMode to choose the host and log setting.
        LVIMSDK.sharedInstance().setDebugEnableState(testEnv);

        // In debug mode the test host is used with SDK logs always visible; otherwise the
        // production host is used and logs are shown only for a user isLogEnabled accepts.
        if (LVIMSDK.sharedInstance().isDebugMode()) {
            LVIMSDK.sharedInstance().setHost(cmimTestHost);
            LVIMSDK.sharedInstance().setLogVisibleState(true);
        } else {
            LVIMSDK.sharedInstance().setHost(cmimHost);

            String uid = UserSession.AccountManagerHolder.getUserInfo().uid;
            if (isLogEnabled(uid)) {
                LVIMSDK.sharedInstance().setLogVisibleState(true);
            } else {
                LVIMSDK.sharedInstance().setLogVisibleState(false);
            }
        }

        String metaValue = null;
        Context context = application;

        String key = "com.lmim.config.APPID";
        String defVal = metaValue;
        // metaValue stays null, so each meta-data lookup falls back to null when the manifest
        // lacks the bundle.
        String appid = getMetaDataString(context, key, defVal);

        context = application;
        key = "com.lmim.config.APPKEY_RELEASE";
        // Test environments read the _DEBUG key and secret names, others the _RELEASE names.
        if (testEnv) {
            key = "com.lmim.config.APPKEY_DEBUG";
        }

        defVal = metaValue;
        String releaseKey = getMetaDataString(context, key, defVal);

        context = application;
        key = "com.lmim.config.APPSECRET_RELEASE";
        if (testEnv) {
            key = "com.lmim.config.APPSECRET_DEBUG";
        }

        defVal = metaValue;
        getMetaDataString(context, key, defVal);
        IMBaseHelper.getInstance().setIMAppIDKey(appid, releaseKey, releaseKey);

        // A non-zero SDK init code is returned as is, and the steps below, auto-login and the
        // database included, then do not run.
        int initRet = LVIMSDK.sharedInstance().initialize(application);
        if (0 != initRet) {
            return initRet;
        }

        // Forwards each SDK request result to ChatWindowHost.logError; error code and message are
        // joined with "_", e.g. 500 and "timeout" give "500_timeout", and a null message gives
        // "500_null".
        IMBaseHelper.IMRequestStatListener listener = new IMBaseHelper.IMRequestStatListener() {
            @Override
            public void onIMRequest(String tickId, boolean suc, long cost, long waitingRespTime, long receivingTime, int errorCode, String errorMessage, Throwable throwable) {
                AppState.Config2 cfg = AppState.config;
                String key = tickId;
                long beginTime = cost;
                long receivingTime1 = receivingTime;
                int i = 2;
                String value = "" + errorCode;
                value = value + "_" + errorMessage;
                ((ChatWindowHost) cfg).logError(key, suc, waitingRespTime, receivingTime1, 0L, 0L, beginTime, 0L, throwable, value, i);
            }
        };

        IMBaseHelper.getInstance().setIMRequestStatListener(listener);

        // Auto-login happens only for a logged-in account whose uid and session token are both
        // non-empty; a missing nickname is sent as "__".
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            BasicUserInfo info = UserSession.AccountManagerHolder.getUserInfo();
            String uid = info.uid;
            String password = SessionManager.INSTANCE.getToken();
            String nick = info.nickname;
            if (null != uid && !uid.isEmpty() && null != password && !password.isEmpty()) {
                if (null == nick || nick.isEmpty()) {
                    nick = "__";
                }
                login(uid, password, nick);
            }
        }

        // The adapter database is opened last; its failure is only written to the IM log and
        // initialize still returns 0.
        String path = LVIMSDK.sharedInstance().getCacheDataBasePath();
        int nRet = IMDB.initializeAdapterDB(path);
        if (0 != nRet) {
            IMCore.writeLogContent(true, "CMIM_INITIALIZE_ADAPTER_MESSAGE_DB_ERROR(" + nRet + ") " + path);
        }

        return 0;
    }

    /**
     * Returns true for the uids built into DEV_UIDS and for any uid in the remote cmim3_log_uids
     * value; an empty uid returns false.
     */
    public boolean isLogEnabled(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }

        LVIMSDK.sharedInstance().getConfig();
        String strModel = "cmim3";
        String strKey = "cmim3_log_uids";

        String defLogUids = null;
        defLogUids = AppUtils.getRemoteConfigString(strModel, strKey, defLogUids);
        String DEV_UIDS[] = new String[] {
                "100000000000000001",
                "100000000000000002"
        };
        for (int i = 0; i < DEV_UIDS.length; ++i) {
            if (uid.contentEquals(DEV_UIDS[i])) {
                return true;
            }
        }

        // The remote list is a comma-separated string matched exactly with no trimming, e.g.
        // "11,22" enables uid "22" but "11, 22" does not, because that entry is " 22".
        if ((null != defLogUids && !TextUtils.isEmpty(defLogUids))) {
            String allowedUids[] = defLogUids.split(",");
            if (null == allowedUids || allowedUids.length <= 0) {
                return false;
            }
            for (int i = 0; i < allowedUids.length; ++i) {
                if (uid.contentEquals(allowedUids[i])) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Only loginId and nick go to the SDK; password is kept in token. The SDK login code is
     * returned, but the feature and log steps below run whatever that code is.
     */
    public int login(String loginId, String password, String nick) {
        this.token = password;

        int nRet = LVIMSDK.sharedInstance().login(loginId, nick);
        if (true != LVIMSDK.sharedInstance().isPrivateEnabled()) {
            LVIMSDK.sharedInstance().setPrivateEnableState(true);
        }

        if (true != LVIMSDK.sharedInstance().isGroupEnabled()) {
            LVIMSDK.sharedInstance().setGroupEnableState(true);
        }

        boolean logVisibleState = isLogEnabled(loginId);
        IMConfig cfg = LVIMSDK.sharedInstance().getConfig();
        // Log visibility is changed only when the config exists, is valid and differs from the
        // current state, so logging in a user not on the log lists turns SDK logging off again.
        if ((null != cfg) && (true != cfg.invalid())) {
            if (logVisibleState != cfg.mIsLogVisible) {
                LVIMSDK.sharedInstance().setLogVisibleState(logVisibleState);
            }
        }

        IMCore.writeLogContent(true, "CMIM_REFRESH_MOFANG_STATE ROOM(true) PRIVATE(true) GROUP(true) ULOG(" + logVisibleState + ")");
        return nRet;
    }

    /**
     * Returns -1 to -4 for local failures, checked in the order rid, loginId, content, built
     * message; a non-zero code from the SDK send is returned unchanged, and the listener is handed
     * to the SDK with the message.
     */
    public int sendChatRoomMessage(String rid, String loginId, String content, IMBridger.IMSendMessageListener listener) {
        // -1
        if ((null == rid || rid.isEmpty())) {
            return -1;
        }

        // -2
        if ((null == loginId || loginId.isEmpty())) {
            return -2;
        }

        // -3
        if ((null == content || 0 >= content.length())) {
            return -3;
        }

        IMMsg msg = IMMsg.buildChatRoomMessage(rid, loginId, content);
        if ((null == msg) || (true != msg.isValidChatroomMessage())) {
            return -4;
        }

        int nRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        if (nRet != 0) {
            return nRet;
        }

        return 0;
    }

    /**
     * type must lie in 0..3, so 4 or -1 returns -1. url, md5, origin, extra, msgId and ext are not
     * checked here; they are left to IMMsg.buildPrivateMessage and isValidPrivateMessage, whose
     * failure gives -5.
     */
    public int sendPrivateMessage(int type, String fid, String tid, String content, String url, String md5, String origin, byte[] extra, String msgId, String ext, IMBridger.IMSendMessageListener listener) {
        // -1
        if ((0 > type) || (3 < type)) {
            return -1;
        }

        // -2
        if ((null == fid || fid.isEmpty())) {
            return -2;
        }

        // -3
        if ((null == tid || tid.isEmpty())) {
            return -3;
        }

        // -4
        if ((null == content || content.isEmpty())) {
            return -4;
        }

        // -5
        IMMsg msg = IMMsg.buildPrivateMessage(type, fid, tid, content, url, md5, origin, extra, msgId, ext);
        if ((null == msg) || (true != msg.isValidPrivateMessage())) {
            return -5;
        }

        int nRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        if (nRet != 0) {
            return nRet;
        }

        return 0;
    }

    /**
     * Same checks and codes as sendPrivateMessage, without msgId and ext, with the built message
     * checked by isValidGroupMessage.
     */
    public int sendGroupMessage(int type, String fid, String tid, String content, String url, String md5, String origin, byte[] extra, IMBridger.IMSendMessageListener listener) {
        // -1
        if ((0 > type) || (3 < type)) {
            return -1;
        }

        // -2
        if ((null == fid || fid.isEmpty())) {
            return -2;
        }

        // -3
        if ((null == tid || tid.isEmpty())) {
            return -3;
        }

        // -4
        if ((null == content || content.isEmpty())) {
            return -4;
        }

        // -5
        IMMsg msg = IMMsg.buildGroupMessage(type, fid, tid, content, url, md5, origin, extra);
        if ((null == msg) || (true != msg.isValidGroupMessage())) {
            return -5;
        }

        int nRet = LVIMSDK.sharedInstance().sendMessage(msg, null, listener);
        if (nRet != 0) {
            return nRet;
        }

        return 0;
    }

    // Result of a synchronous HTTP send, filled in by the callback
    public static class HttpSendResult {
        /**
         * Written last in the callback; being volatile, a poller that sees true also sees the
         * three fields set before it.
         */
        public volatile boolean done;
        public int resultCode;
        public IMMsg message;
        public Object userData;
    }

    /**
     * With sync false the caller's listener gets the callback and the method returns right after
     * the send call. With sync true the local syncListener is used instead, so the caller's
     * listener is not called and the filled HttpSendResult stays local; the return value is only
     * the send code or 0.
     */
    public int sendHttpMessage(String api, String method, Map<String, String> cookies, Map<String, String> params, int sendTimeout, int recvTimeout, boolean sync, Object userData, IMBridger.IMSendMessageListener listener) {
        final HttpSendResult result = new HttpSendResult();
        IMBridger.IMSendMessageListener syncListener = new IMBridger.IMSendMessageListener() {
            @Override
            public void onIMSendMessageCallback(int resultCode, String desc, IMMsg message, Object userData) {
                result.resultCode = resultCode;
                result.message = message;
                result.userData = userData;
                result.done = true;
            }
        };
        int nRet = LVIMSDK.sharedInstance().sendHttpMessage(api, method, cookies, params, sendTimeout, recvTimeout, userData, sync ? syncListener : listener);

        // A non-zero send code returns at once, without waiting, even in sync mode.
        if (nRet != 0) {
            return nRet;
        }

        // In sync mode, poll until the callback has delivered the result
        if (sync) {
            // Checks every 100 ms with no time limit of its own; it ends only when the callback
            // sets done, and an interrupt is printed and the wait goes on.
            while (!result.done) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }
}
