/*
 * Receives Firebase Cloud Messaging callbacks. Data messages carrying a "msg" entry are passed as
 * a string to the FcmManager singleton with source "FCM", and new registration tokens are
 * forwarded to it as well. A message with no data is reported through AppHelper.reportPushIllegal
 * with code 21 and data without "msg" with code 23. Any Throwable raised while handling a message
 * is reported with code 24, so nothing escapes the callback.
 */
package com.torrovex.push.fcmpush.service;

import app.hostcheck.AppHelper;
import push.fcm.FcmManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.Map;

public class FcmPushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try{
            String s = "fcm消息已到达：" + System.currentTimeMillis();
            LogHelper.d("FcmPushService", "onMessageReceived -> remoteMessage =" + remoteMessage);
            // Only the data payload is read, and an empty data map is treated like a missing one.
            if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
                Map<String, String> remoteMessageData = remoteMessage.getData();
                if (remoteMessageData.containsKey("msg")) {
                    LogHelper.d("FcmPushService", "onMessageReceived -> message from FCM");
                    String message = remoteMessageData.get("msg");
                    FcmManager.FcmManagerHolder.INSTANCE.onMessageReceived(message, "FCM");
                } else {
                    AppHelper.reportPushIllegal(23,
                            "FcmPushService => 不是我们的消息 msgId =" + remoteMessage.getMessageId());
                }
            } else {
                AppHelper.reportPushIllegal(21, "FcmPushService => remoteMessage.getData() = null");
            }
        }catch (Throwable t){
            AppHelper.reportPushIllegal(24, "FcmPushService => 有异常");
            LogHelper.d("FcmPushService", "onMessageReceived -> catch =" + remoteMessage);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is forwarded after the base class has handled it.
        FcmManager.FcmManagerHolder.INSTANCE.refreshToken(token);
    }
}
