/*
 * Receives the account-check result and posts an AccountCheckTask carrying the result code to the
 * activity's mainHandler, so handling runs on that handler's thread; the task stores the Message
 * it obtains in message.
 */
package com.app.user.login.view.activity;

import android.os.Handler;
import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

public class AccountCheckCallback implements ResultCallback {
    public final AccountInfo info;
    public final PhoneAct activity;

    public AccountCheckCallback(PhoneAct activity, AccountInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public Message message;

    @Override
    public void onResult(int code, Object object) {
        Handler handler = activity.mainHandler;
        handler.post(new AccountCheckTask(this, code));
    }
}
