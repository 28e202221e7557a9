/*
 * Forwards install broadcasts to the AppsFlyer multiple-install receiver only when AppsFlyerHelper
 * reports the SDK as eligible, and logs that check on every broadcast. Otherwise the broadcast is
 * dropped.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;

import app.config.AppsFlyerHelper;

import com.appsflyer.MultipleInstallBroadcastReceiver;
import com.ralviria.recordlib.service.util.LogHelper;

public class AppsFlyerInstallBroadcastReceiver extends MultipleInstallBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean sdkAvailable = AppsFlyerHelper.getInstance().isEligible();
		LogHelper.d("xue", "AppsFlyerInstallBroadcastReceiver :: onReceive() sdkAvailable:" + sdkAvailable );
		if(sdkAvailable){
			super.onReceive(context,intent);
		}
	}
}
