/*
 * Shows a local picture notification as queued background work. enqueue sends an intent with the
 * service's action under job id 10112, and onHandleWork calls LocalPicPushMgr's showNotification2
 * only for an intent with that action.
 */
package com.app.notification;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;

import app.notification.LocalPicPushMgr;

import com.app.BloodEyeApplication;

public class LocalPicPushJobService extends FixedJobIntentService {

    public static void enqueue() {
        final Intent intent = new Intent();
        intent.setAction("com.app.live.local_pic_push_service");
        // enqueueWork is given the application instance, so callers need no Context of their own.
        enqueueWork(BloodEyeApplication.instance, LocalPicPushJobService.class, 10112, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        String message = "LocalPicPushService :: onHandleIntent() params: intent = [" + intent + "]";
        if (intent != null && TextUtils.equals("com.app.live.local_pic_push_service", intent.getAction())) {
            LocalPicPushMgr.getInstance().showNotification2();
        }
    }
}
