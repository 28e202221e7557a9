/*
 * Runs as a started foreground service that posts an ongoing notification naming the host being
 * watched, and reports its lifecycle through a ResultReceiver the caller passes in the intent.
 * onStartCommand reads the receiver and host name, falls back to a default name string and builds
 * the notification on a channel from NotiShowConfig on Android O and later. It sends code 2 once
 * the service is in the foreground, and onDestroy sends code 1.
 */
package com.app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import app.image.AppUtils;
import app.context.AppState;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;

public class PlayerActivityService extends Service {

	public String hostName;

	public ResultReceiver resultReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

	@Override
    public void onCreate() {
        super.onCreate();;
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
		if(resultReceiver != null){
			resultReceiver.send(1, null);
		}
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent the fields keep their earlier values, which are null on a fresh
		// instance.
		if(intent != null) {
			resultReceiver = intent.getParcelableExtra("callback");
			hostName = intent.getStringExtra("intent_host_name");
			if (AppUtils.isEmptyString(hostName))
				hostName = AppState.application.getString(R.string.live_watch_live_notification_name_def);
		}

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String CHANNEL_ID = NotiShowConfig.getReportCategory(9);
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}

		final String appName = AppState.application.getString(R.string.app_name);
		final String notificationText = AppState.application.getString(R.string.live_watch_live_notification, hostName);

		builder.setContentTitle(appName);
		builder.setContentText(notificationText);
		builder.setSmallIcon(R.drawable.notification_logo);
		// Tapping the notification opens LiveVideoPlayerActivity; Android 12 and later require
		// FLAG_IMMUTABLE or FLAG_MUTABLE on a PendingIntent.
		builder.setContentIntent(PendingIntent.getActivity(this, 0,
				new Intent(this, LiveVideoPlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		Notification notification;
		notification = builder.build();
		// The same id is used on every start, so a repeat start replaces the notification rather
		// than adding one.
		startForeground(1, notification);
		if(resultReceiver != null){
			resultReceiver.send(2, null);
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
