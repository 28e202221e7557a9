/*
 * Opens the screen behind a tapped notification: the intent wrapped in the "value_intent" extra is
 * redirected to NotificationCommonAct and started. The tap is ignored while the top activity is an
 * UpLiveActivity that reports it is recording.
 */
package com.torrovex.push.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.BloodEyeApplication;
import com.app.live.activity.UpLiveActivity;
import com.app.notification.NotificationCommonAct;

public class NotificationClickBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = "NotificationClickBroadcastReceiver :: onReceive() params: context = [" + context
                + "], intent = [" + intent + "]";
        boolean czVideoOther = false;
        Activity mCurrentActivity = BloodEyeApplication.instance.getTopActivity();
        if (mCurrentActivity != null) {
            String mClassName = mCurrentActivity.getClass().getName();
            // Both the class-name match and the instanceof check must pass, so a subclass of
            // UpLiveActivity fails the name match and is not treated as recording.
            if(TextUtils.equals(mClassName, UpLiveActivity.class.getName()) && mCurrentActivity instanceof UpLiveActivity){
                boolean isRecoding = ((UpLiveActivity) mCurrentActivity).isRecording();
                czVideoOther = isRecoding;
            }
        }
        if (czVideoOther) {
            return;
        }
        if (intent != null) {
            Parcelable parcelableExtra = intent.getParcelableExtra("value_intent");
            if (parcelableExtra != null) {
                // The extra must be an Intent. Its own extras are kept, while setClass replaces
                // its target component.
                Intent startIntent = (Intent) parcelableExtra;
                startIntent.setClass(context, NotificationCommonAct.class);
                // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
                // clears activities above any existing NotificationCommonAct in that task.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(startIntent);
            }

        }
    }

}
