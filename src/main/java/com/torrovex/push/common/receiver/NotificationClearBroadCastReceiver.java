/*
 * Handles the broadcast sent when a push notification is cleared. For notifications of key type 0
 * or 7 it reports action code 3 for the message, passing the PushMessage rebuilt from the intent
 * when one is present. It then drops the notification's entry from NotificationCache. The report
 * and the cache removal are independent, so a missing id skips only the removal.
 */
package com.torrovex.push.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import app.notification.NotificationCache;
import app.notification.NotificationHelper;

import com.torrovex.push.common.bean.PushMessage;

public class NotificationClearBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = "NotificationClearBroadCastReceiver :: onReceive() params: context = [" + context
                + "], intent = [" + intent + "]";
        if (intent != null) {
            // -1 marks an intent without a notification id, and it gates the cache removal below.
            int notificationId = intent.getIntExtra("notification_id", -1);
            int noti_key_type = intent.getIntExtra("noti_key_type", 0);
            if (noti_key_type == 0 || noti_key_type == 7) {
                String messageId = intent.getStringExtra("gcm_key_push_id");
                int pushFrom = intent.getIntExtra("key_push_from", 1);
                PushMessage pushMessage = null;
                Parcelable parcelableExtra = intent.getParcelableExtra("key_push_message");
                // A missing or foreign extra leaves pushMessage null, and the report is still
                // sent.
                if (parcelableExtra != null && parcelableExtra instanceof PushMessage) {
                    pushMessage = (PushMessage)parcelableExtra;
                }
                NotificationHelper.reportMsgAction2(messageId, 3, pushFrom, pushMessage, 0, "");
            }
            if (notificationId != -1) {
                NotificationCache.getInstance().removeById(noti_key_type, notificationId);
            }
        }
    }
}
