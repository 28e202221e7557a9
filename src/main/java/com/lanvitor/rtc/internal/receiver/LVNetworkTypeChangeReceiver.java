package com.lanvitor.rtc.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the RTC engine when the device's connectivity or network type changes, while registered.
 */
public class LVNetworkTypeChangeReceiver extends BroadcastReceiver {
    private static final LVNetworkTypeChangeReceiver INSTANCE = new LVNetworkTypeChangeReceiver();

    private Context context;
    private NetworkListener listener;
    private int lastType = -2;

    /** Connectivity and type changes. */
    public interface NetworkListener {
        void onNetworkStateUpdate(boolean connected);

        void onNetworkTypeChanged();
    }

    public static LVNetworkTypeChangeReceiver getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void register(Context context, NetworkListener listener) {
        unregister();
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void unregister() {
        if (context != null) {
            try {
                context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
        context = null;
        listener = null;
        lastType = -2;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context ctx, Intent intent) {
        NetworkListener l = listener;
        if (l == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        int type = info == null ? -1 : info.getType();
        l.onNetworkStateUpdate(connected);
        if (lastType != -2 && type != lastType) {
            l.onNetworkTypeChanged();
        }
        lastType = type;
    }
}
