/*
 * Forwards login results to the activity's main-thread handler. Type 1 becomes a message with what
 * 1 carrying the result, handled by the activity's messageCallback. Type 2 is wrapped in a
 * LoginResultDispatcher and posted to the same handler. Other types are dropped.
 */
package com.app.user.login.view.activity;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.net.callback.ResultCallback;

public class LoginResultCallback implements ResultCallback {
    public final PhoneLoginAct activity;
    /**
     * Holds the most recent message built for the handler. LoginResultDispatcher also writes it.
     */
    public Message pendingMessage;

    public LoginResultCallback(PhoneLoginAct act) {
        activity = act;
    }

    @Override
    public void onResult(int type, Object handleResult) {

        switch (type) {
            case 1:
                AppHelper.loginTypeToByte(104);
                long spend = System.currentTimeMillis() - PhoneLoginAct.getLastClickTime(activity);
                pendingMessage = Message.obtain(PhoneLoginAct.getHandler(activity), type, handleResult);
                if (pendingMessage != null)
                    pendingMessage.sendToTarget();
                break;

            case 2:
                PhoneLoginAct.getHandler(activity).post(new LoginResultDispatcher(this, handleResult, type));
                break;
        }
    }
}
