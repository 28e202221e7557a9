/*
 * Turns a broadcast with the receiver's action into queued work by calling
 * LocalPicPushJobService.enqueue; a null intent or any other action is ignored.
 */
package com.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LocalPicPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "LocalPicPushReceiver :: onReceive() params: context = [" + context + "], intent = [" + intent + "]";
        if (intent != null && TextUtils.equals("com.app.live.local_pic_push_receiver", intent.getAction())) {
            LocalPicPushJobService.enqueue();
        }
    }
}
