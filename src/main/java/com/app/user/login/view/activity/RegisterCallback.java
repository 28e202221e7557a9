/*
 * Moves a registration result onto the register screen's handler: onResult wraps the code and
 * payload, with this callback, in a RegisterResultTask and posts it to mainHandler.
 */
package com.app.user.login.view.activity;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;

public class RegisterCallback implements ResultCallback {
    public Message message;
    public final EmailRegisterAct activity;
    public final AccountInfo info;

    public RegisterCallback(EmailRegisterAct activity,AccountInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onResult(int code, Object objParam) {
        EmailRegisterAct.getHandler(activity).post(new RegisterResultTask(this, code, objParam));
    }
}
