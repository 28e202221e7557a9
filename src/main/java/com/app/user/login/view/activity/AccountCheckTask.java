/*
 * Handles one account-check result code on the main handler's thread, after AccountCheckCallback
 * posts it there. Each branch reports a login event with the time elapsed since the activity's
 * timestamp and the joined country code and phone. Codes 12018, 12007, 12005 and -1 become
 * messages 102, 101, 101 and 103, sent to PhoneAct's messageCallback. Any other code is handled
 * here by restoring the controls and showing an error toast.
 */
package com.app.user.login.view.activity;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;

public class AccountCheckTask implements Runnable {
    public final AccountCheckCallback callback;
    public final int code;

    public AccountCheckTask(AccountCheckCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        // Every unlisted code falls to default, the only branch that resets the loading button and
        // third-party layout itself, because it sends no message for messageCallback to act on.
        switch(code) {
        default:
            // The first argument is the raw code here and in the -1 branch, but 2 for 12018 and 1
            // for 12007 and 12005. Elapsed time runs from the timestamp PhoneAct recorded on the
            // click that started the check.
            LoginFlow.reportLoginEvent(code, 104, System.currentTimeMillis() - callback.activity.timestamp,
                                       callback.info.countryCode + callback.info.phone, 51);
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            PhoneAct activity = callback.activity;
            long start = callback.activity.timestamp;
            callback.activity.bottomButton.hideLoading();
            callback.activity.thirdLoginLayout.setClickable(true);
            // The toast text carries the code, so a code of 500 shows "Account Check Error:500".
            ErrorToast.Companion.getInstance().showText("Account Check Error:" + code,
                                              new ErrorToast.ErrData(code, -1, 10010));
            break;
        case 12018:
            LoginFlow.reportLoginEvent(2, 104, System.currentTimeMillis() - callback.activity.timestamp,
                                       callback.info.countryCode + callback.info.phone, 51);
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            activity = callback.activity;
            start = callback.activity.timestamp;
            // Message 102 goes to PhoneAct.messageCallback, which restores the controls and opens
            // PhoneVcodeAct. The obtained message is also kept in callback.message.
            callback.message = Message.obtain(callback.activity.mainHandler, 102);
            if (callback.message != null) {
                callback.message.sendToTarget();
            }
            break;
        case 12007:
            LoginFlow.reportLoginEvent(1, 104, System.currentTimeMillis() - callback.activity.timestamp, callback.info.countryCode + callback.info.phone,
                                       51);
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            activity = callback.activity;
            start = callback.activity.timestamp;
            callback.message = Message.obtain(callback.activity.mainHandler, 101);
            if (callback.message != null) {
                callback.message.sendToTarget();
            }
            break;
        case 12005:
            LoginFlow.reportLoginEvent(1, 104, System.currentTimeMillis() - callback.activity.timestamp, callback.info.countryCode + callback.info.phone,
                                       51);
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            activity = callback.activity;
            start = callback.activity.timestamp;
            callback.message = Message.obtain(callback.activity.mainHandler, 101);
            if (callback.message != null) {
                callback.message.sendToTarget();
            }
            break;
        case -1:
            LoginFlow.reportLoginEvent(code, 104, System.currentTimeMillis() - callback.activity.timestamp, callback.info.countryCode + callback.info.phone,
                                       51);
            AppHelper.loginTypeToByte(104);
            System.currentTimeMillis();
            activity = callback.activity;
            start = callback.activity.timestamp;
            callback.message = Message.obtain(callback.activity.mainHandler, 103);
            if (callback.message != null) {
                callback.message.sendToTarget();
            }
            break;
        }
    }
}
