package com.lanvitor.rtc.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tells the RTC engine the phone call state (TelephonyManager.CALL_STATE_*), so that it mutes the
 * microphone during a call.
 */
public class LVTelephoneReceiver extends BroadcastReceiver {
    private final CallStateListener listener;

    /** Receives the call state. */
    public interface CallStateListener {
        void onCallStateChanged(int state);
    }

    public LVTelephoneReceiver(Context context, CallStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        int code = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            code = TelephonyManager.CALL_STATE_RINGING;
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            code = TelephonyManager.CALL_STATE_OFFHOOK;
        }
        if (listener != null) {
            listener.onCallStateChanged(code);
        }
    }
}
