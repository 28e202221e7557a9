// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imcore;

import android.app.Application;
import android.net.ConnectivityManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The IM core's process-wide state: device, app and network data, the user's token, whether the
 * user is signed in, and the IM log (im.log under the cache path).
 */
public class IMCore {
    private static volatile boolean sLogState;
    private static volatile boolean sAuthed;
    private static String sCachePath;
    private static Application sApplication;
    private static ConnectivityManager sConnectivityManager;

    public static int sDeviceType;
    public static String sDeviceID;
    public static String sAppID;
    public static String sAppKey;
    public static String sAppVersion;
    public static String sTokenUser;
    public static String sToken;
    public static int sNetType;
    public static boolean sNetAvailable;
    public static int sWifiStrengths;
    public static int sMobileStrengths;

    /** Returns 0 on success, -1 without an application. */
    public static int initialize(Application app, ConnectivityManager connectivityManager) {
        if (app == null) {
            return -1;
        }
        sApplication = app;
        sConnectivityManager = connectivityManager;
        return 0;
    }

    public static void setCachePath(String path) {
        sCachePath = path;
    }

    public static void setLogState(boolean enabled) {
        sLogState = enabled;
    }

    /** Writes a line to the IM log when logging is on; force writes it to logcat too. */
    public static synchronized void writeLogContent(boolean force, String content) {
        if (force) {
            Log.d("IMCore", String.valueOf(content));
        }
        if (!sLogState || sCachePath == null) {
            return;
        }
        File dir = new File(sCachePath);
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "im.log"), true)) {
            writer.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + content + "\n");
        } catch (IOException e) {
            Log.w("IMCore", "log write failed: " + e);
        }
    }

    public static void updateDevData(int deviceType, String deviceID) {
        sDeviceType = deviceType;
        sDeviceID = deviceID;
    }

    public static void updateAppData(String appID, String appKey, String appVersion) {
        sAppID = appID;
        sAppKey = appKey;
        sAppVersion = appVersion;
    }

    public static void updateNetData(int type, boolean available, int wifiStrengths, int mobileStrengths, boolean changed) {
        sNetType = type;
        sNetAvailable = available;
        sWifiStrengths = wifiStrengths;
        sMobileStrengths = mobileStrengths;
    }

    public static synchronized void setIMToken(String userName, String token) {
        sTokenUser = userName;
        sToken = token;
    }

    public static boolean isAuthed() {
        return sAuthed;
    }

    public static void setAuthed(boolean authed) {
        sAuthed = authed;
    }

    /**
     * The client's address as the IM server saw it; there is no server connection on this device,
     * so none is known.
     */
    public static String getClientIP() {
        return null;
    }

    /** 0: messages over HTTP are not enabled (they need the IM server). */
    public static int isHttpMessageEnabled() {
        return 0;
    }
}
