package com.lanvitor.rtc.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.rtc.internal.device.AudioRouteManager;

/**
 * Routes call audio to the earpiece while a headset is plugged in, and back to the speaker when it
 * is pulled out.
 */
public class LVHeadsetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            final boolean plugged = intent.getIntExtra("state", 0) == 1;
            final AudioRouteManager manager = AudioRouteManager.getInstance(context);
            manager.executor.execute(new Runnable() {
                @Override
                public void run() {
                    manager.updateSpeakerphone(!plugged);
                }
            });
        }
    }
}
