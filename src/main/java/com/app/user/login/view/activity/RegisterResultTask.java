/*
 * Interprets one registration result on the register screen's main-thread handler. Code 1 with an
 * AccountInfo payload saves the entered email as the last login email and navigates on with the
 * screen's loginFrom. Code 2 dismisses the tip, then either shows a generic failure toast or maps
 * the GraphRawObject's ret value to a toast or to a Message for EmailRegisterAct.messageCallback.
 * Other codes do nothing.
 */
package com.app.user.login.view.activity;

import android.os.Message;

import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.share.ShareSwitches;
import app.prefs2.PrefsCache;

import com.app.live.activity.SplashActivity;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import app.user.profile.LoginNavigator;
import com.joyinme.cheezlive.R;

public class RegisterResultTask implements Runnable {
    /**
     * Gives access to the screen, the submitted AccountInfo and the message slot where each sent
     * Message is stored.
     */
    public final RegisterCallback callback;
    public final int code;
    public final Object result;

    public RegisterResultTask(RegisterCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        switch (code) {
            case 1:
                // The saved email comes from the submitted info, not from the returned
                // AccountInfo.
                if (result != null && (result instanceof AccountInfo)) {
                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    EmailRegisterAct.getLastClickTime(callback.activity);
                    PrefsCache.getInstance(callback.activity).setLastLoginEmail(callback.info.email);
                    AccountInfo info = (AccountInfo) result;
                    if (SplashActivity.startTime != 0) {
                        System.currentTimeMillis();
                        long splashStart = SplashActivity.startTime;
                    }
                    LoginNavigator.navigateAfterLogin(callback.activity, callback.activity.loginFrom);
                } else if (ShareSwitches.enabled) {
                    throw new IllegalArgumentException(" objParam is not AccountInfo");
                }

                break;
            case 2:
                callback.activity.dismissTip();
                // instanceof is false for null, so any payload that is not a GraphRawObject, null
                // included, gets the generic failure toast.
                if (result == null || !(result instanceof GraphRawObject)) {
                    ErrorToast.Companion.getInstance().showText("Register failure", new ErrorToast.ErrData(code,-1,10035));
                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    EmailRegisterAct.getLastClickTimeAfterFailure(callback.activity);
                    break;
                } else {
                    int ret = ((GraphRawObject) result).getRet();
                    // ret 4051 sends 102, which opens the verification screen; 12005 and 12006
                    // send 101, the registered hint; 12000 sends 104 and 12045 sends 105. 12057
                    // and 12058 show a toast here, and any other ret is shown as Register Error
                    // with that ret.
                    switch (ret) {
                        case 4051: {
                            // Message.obtain targets mainHandler and sendToTarget queues the
                            // message behind this task, so messageCallback runs after run returns
                            // and checks isFinishing at that point.
                            callback.message = Message.obtain(EmailRegisterAct.getSuccessHandler(callback.activity), 102);
                            if (callback.message != null) {
                                callback.message.sendToTarget();
                            }

                            break;
                        }
                        case 12005: {
                            callback.message = Message.obtain(EmailRegisterAct.getDuplicateHandler(callback.activity), 101);
                            if (callback.message != null) {
                                callback.message.sendToTarget();
                            }

                            break;
                        }
                        case 12000: {
                            callback.message = Message.obtain(EmailRegisterAct.getFormatErrorHandler(callback.activity), 104);
                            if (callback.message != null) {
                                callback.message.sendToTarget();
                            }

                            break;
                        }
                        case 12006: {
                            callback.message = Message.obtain(EmailRegisterAct.getRegisteredHandler(callback.activity), 101);
                            if (callback.message != null) {
                                callback.message.sendToTarget();
                            }

                            break;
                        }
                        case 12045: {
                            callback.message = Message.obtain(EmailRegisterAct.getLimitedHandler(callback.activity), 105);
                            if (callback.message != null) {
                                callback.message.sendToTarget();
                            }

                            break;
                        }
                        case 12057:
                            ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(code, 12057, 10032));
                            break;
                        case 12058:
                            ErrorToast.Companion.getInstance().showResource(R.string.royal_live_cannot_regist_tip, new ErrorToast.ErrData(code, 12058, 10033));
                            break;
                        default: {
                            ErrorToast.Companion.getInstance().showText("Register Error", new ErrorToast.ErrData(code,ret,10034));
                            break;
                        }
                    }

                    // Reported after every ret branch, matching the same call in the failure path
                    // above.
                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    EmailRegisterAct.getLastClickTimeAfterError(callback.activity);
                    break;
                }
        }

    }
}
