package com.ralviria.recordlib.service.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's active network: whether it is connected, wifi or mobile, and a callback when its
 * type changes. start() must run first (the app's init task calls it).
 */
public class NetworkMonitor {

    private static Context context;
    private static Runnable listener;
    private static int lastType = -1;

    /**
     * Remembers the context and runs listener whenever the active network's type changes.
     */
    public static void start(Context ctx, Runnable onChange) {
        context = ctx.getApplicationContext();
        listener = onChange;
        lastType = getNetworkType();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int old = lastType;
                updateNetwork();
                if (old != lastType && listener != null) {
                    listener.run();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * The active network, or null when there is none or start() has not run.
     */
    public static NetworkInfo getNetworkInfo() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Reads the active network's type again.
     */
    public static void updateNetwork() {
        lastType = getNetworkType();
    }

    /**
     * ConnectivityManager.TYPE_MOBILE (0), TYPE_WIFI (1) ..., or -1 when not connected.
     */
    public static int getNetworkType() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean networkConnected() {
        return getNetworkType() != -1;
    }

    public static boolean wifiNetwork() {
        return getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean mobileNetwork() {
        return getNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * A mobile connection faster than 2G.
     */
    public static boolean isFastNetDataNetWork() {
        if (!mobileNetwork()) {
            return false;
        }
        switch (getNetworkInfo().getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
