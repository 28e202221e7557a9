package com.app.user.login.view.activity.bindphone;

import android.view.View;

import app.share.SupportHelper;
import app.hostcheck.AppHelper;

public class BindPhoneAct$6 implements View.OnClickListener {
    public final BindPhoneAct act;

    public BindPhoneAct$6(BindPhoneAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (!SupportHelper.isExpired(BindPhoneAct.getLastClickTime(this.act))) {
            this.act.timestamp = System.currentTimeMillis();
            // Reports and requests only while resend is enabled, which the countdown sets once it
            // reaches zero. The request runs without animation.
            if (this.act.resendButton.isEnabled()) {
                if (this.act.accountInfo != null) {
                    AppHelper.reportRegisteredBind(1, this.act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.act.accountInfo.loginType), 4, "");
                }
                BindPhoneAct.requestSmsCode(this.act, false);
            }
        }
    }
}
