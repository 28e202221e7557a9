/*
 * Runs on the activity's handler after a type 2 login result and turns it into feedback for the
 * user. It first clears the loading state. A GraphRawObject result's ret code is then mapped to a
 * password tip, a not-registered message or an error toast. Any other result gets a generic login
 * error toast. trackLoginService() runs at the end on every path.
 */
package com.app.user.login.view.activity;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;

import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.joyinme.cheezlive.R;

public class LoginResultDispatcher implements Runnable {
    public final LoginResultCallback callback;
    public final Object result;
    /**
     * Holds the callback type, which is 2 when LoginResultCallback posts this. It becomes the
     * first ErrData field of each toast shown here.
     */
    public final int requestCode;

    public LoginResultDispatcher(LoginResultCallback cb, Object handleResult, int type) {
        callback = cb;
        result = handleResult;
        requestCode = type;
    }

    @Override
    public void run() {
        callback.activity.bottomButton.hideLoading();

        if (result != null && result instanceof GraphRawObject) {
            GraphRawObject rawObject = (GraphRawObject) result;
            int ret = rawObject.getRet();

            switch (ret) {
                case 12004:
                    callback.activity.showPasswordError();
                    break;
                case 12018:
                    // Does not show a toast here. It sends what 102 to the handler, whose
                    // messageCallback calls showNotRegistered().
                    callback.pendingMessage = Message.obtain(PhoneLoginAct.getHandler(callback.activity), 102);
                    if (callback.pendingMessage != null)
                        callback.pendingMessage.sendToTarget();
                    break;
                case 12045:
                    ErrorToast.Companion.getInstance().showResource(R.string.device_register_limited, new ErrorToast.ErrData(requestCode, 12045, 10020));
                    break;
                case 12102:
                    ErrorToast.Companion.getInstance().showResource(R.string.verification_code_error, new ErrorToast.ErrData(requestCode, 12102, 10019));
                    break;
                case 12057:
                    ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(requestCode, 12057, 10021));
                    break;
                // Codes 12057 and 12058 show the same message string and differ only in their
                // ErrData codes.
                case 12058:
                    ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(requestCode, 12058, 10022));
                    break;
                default:
                    ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(requestCode, ret, 10008));
                    break;
            }
            AppHelper.loginTypeToByte(104);
            long spend = System.currentTimeMillis() - PhoneLoginAct.getLastClickTime(callback.activity);
        } else {
            AppHelper.loginTypeToByte(104);
            long spend = System.currentTimeMillis() - PhoneLoginAct.getLastClickTime(callback.activity);
            // With no server code to report, requestCode fills both ErrData code slots.
            ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(requestCode, requestCode, 10009));
        }

        callback.activity.trackLoginService();
    }
}
