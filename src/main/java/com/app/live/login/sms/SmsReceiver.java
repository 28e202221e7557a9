package com.app.live.login.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.context.AppState;
import app.login.callback.LoginStateListener;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the verification SMS that the SMS retriever delivers and hands its code to the phone
 * code screen (PhoneVcodeAct) as message what on its handler. onLogout registers the receiver,
 * onLoggedIn unregisters it.
 */
public class SmsReceiver extends BroadcastReceiver implements LoginStateListener {
    /** When the code request last succeeded (PhoneVcodeAct sets it). */
    public static long requestStartTime;

    public final Handler handler;
    public final int what;

    public SmsReceiver(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onLogout() {
        AppState.getAppContext().registerReceiver(this, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
    }

    @Override
    public void onLoggedIn() {
        AppState.getAppContext().unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
            return;
        }
        String sms = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (sms == null) {
            return;
        }
        // The code is the first run of digits in the message.
        Matcher matcher = Pattern.compile("\\d+").matcher(sms);
        if (matcher.find()) {
            Message.obtain(handler, what, matcher.group()).sendToTarget();
        }
    }
}
