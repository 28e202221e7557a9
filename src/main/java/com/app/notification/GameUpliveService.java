/*
 * A foreground service that shows a game-broadcast notification while it runs and tells its
 * starter when it stops. The starter puts a ResultReceiver in the start intent under "callback".
 * onStartCommand posts the notification, moves the service to the foreground and keeps that
 * receiver. onDestroy sends result code 1 with no data through it. The service cannot be bound.
 */
package com.app.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import app.context.AppState;

import com.app.livesdk.R;

public class GameUpliveService extends Service {
    public ResultReceiver callbackReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (callbackReceiver != null) {
            callbackReceiver.send(1, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;

        // From API 26 a notification must name a channel, which
        // NotiShowConfig.getReportCategory(9) supplies. Older versions use the channel-less
        // builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, NotiShowConfig.getReportCategory(9));
        }else {
            builder = new Notification.Builder(this);
        }

        String title = AppState.application.getString(R.string.guide_follow_noti_title);
        String text = AppState.application.getString(R.string.live_game_broadcast_started);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.notification_logo);
        Notification notification = builder.build();
        // Notification id 1 is reused on every start command, so repeated starts update one
        // notification instead of stacking new ones.
        startForeground(1, notification);

        // A restart by the system can deliver a null intent; the receiver kept from an earlier
        // start is then left in place.
        if (intent != null) {
            callbackReceiver = intent.getParcelableExtra("callback");
        }

        // Returns the Service default start mode, under which the system may restart the service
        // with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
