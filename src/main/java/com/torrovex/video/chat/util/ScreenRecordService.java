/*
 * Puts itself in the foreground with a notification showing the app name, and reports its
 * lifecycle through a ResultReceiver taken from the start intent. It sends code 1 once it is in
 * the foreground and code 2 when it is destroyed.
 */
package com.torrovex.video.chat.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import app.context.AppState;

import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

public class ScreenRecordService extends Service {

    private static final String TAG = "ScreenRecordService";

    private static final String FLAG_CALLBACK       = "callback";

    public ResultReceiver callback;

    public ScreenRecordService() {
    }

    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        super.onDestroy();
        if (callback != null) {
            callback.send(2, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d(TAG, "onStartCommand flags = " + flags
                + ", startId = " + startId);

        if (intent != null) {
            // A null intent leaves the previously stored receiver in place.
            callback = (ResultReceiver) intent.getParcelableExtra(FLAG_CALLBACK);
        }

        Notification.Builder builder;
        // From Android O a notification needs a channel, whose id here comes from NotiShowConfig.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotiShowConfig.getReportCategory(9);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }

        String appName = AppState.application.getString(R.string.app_name);
        builder.setContentTitle(appName);
        builder.setContentText(appName);
        builder.setSmallIcon(R.drawable.notification_logo);

        // The notification id is fixed at 1, so repeated starts replace the same foreground
        // notification.
        startForeground(1, builder.build());

        if (callback != null) {
            // Sent only after startForeground, so the receiver is told once the service is
            // actually in the foreground.
            callback.send(1, null);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients reach this service only through the start intent and the
        // receiver.
        return null;
    }
}
