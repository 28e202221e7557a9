// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Watches the device's network for the IM: the current network's type (0 none, 1 Wi-Fi, 2 mobile),
 * whether it is usable, its signal, and whether it changed since last asked.
 */
public class IMNetworkHelper {
    private static Context sContext;
    private static long sChangeCount;
    private static IMNetworkInfo sLastInfo;

    private static final BroadcastReceiver sReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (IMNetworkHelper.class) {
                sChangeCount++;
            }
        }
    };

    /** What the network was when last read. */
    public static class IMNetworkInfo {
        public int type;
        public boolean available;
        public boolean connected;
        public int wifiStrengths = 10000;
        public int mobileStrengths = 10000;

        public boolean isAvailable() {
            return available && connected;
        }
    }

    @SuppressWarnings("deprecation")
    public static void regist(Context context) {
        if (context == null) {
            return;
        }
        sContext = context.getApplicationContext();
        sContext.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregist(Context context) {
        if (sContext == null) {
            return;
        }
        try {
            sContext.unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /** How many changes were seen since the last call (0: none), and starts counting again. */
    public static synchronized long getAndResetNetworkChangeState() {
        long count = sChangeCount;
        sChangeCount = 0;
        return count;
    }

    /** The current network, read again when refresh is set; null before regist. */
    @SuppressWarnings("deprecation")
    public static synchronized IMNetworkInfo getCurrentNetworkInfo(boolean refresh) {
        if (sContext == null) {
            return null;
        }
        if (!refresh && sLastInfo != null) {
            return sLastInfo;
        }
        IMNetworkInfo info = new IMNetworkInfo();
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active != null) {
            info.type = active.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
            info.available = active.isAvailable();
            info.connected = active.isConnected();
            if (info.type == 1) {
                info.wifiStrengths = getWifiRSSI(sContext);
            }
        }
        sLastInfo = info;
        return info;
    }

    @SuppressWarnings("deprecation")
    private static int getWifiRSSI(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null || wm.getConnectionInfo() == null ? 10000 : wm.getConnectionInfo().getRssi();
        } catch (Exception e) {
            return 10000;
        }
    }

    /** The mobile signal in dBm, 10000 when unknown. */
    public static int getMobileRSSI(Context context) {
        try {
            android.telephony.TelephonyManager tm =
                    (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            android.telephony.SignalStrength s = tm == null ? null : tm.getSignalStrength();
            if (s != null) {
                for (android.telephony.CellSignalStrength c : s.getCellSignalStrengths()) {
                    return c.getDbm();
                }
            }
        } catch (Exception e) {
            // no permission or no radio
        }
        return 10000;
    }
}
