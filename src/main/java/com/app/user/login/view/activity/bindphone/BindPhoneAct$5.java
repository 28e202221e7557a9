package com.app.user.login.view.activity.bindphone;

import android.view.View;

import app.share.SupportHelper;
import app.hostcheck.AppHelper;

public class BindPhoneAct$5 implements View.OnClickListener {
    public final BindPhoneAct act;

    public BindPhoneAct$5(BindPhoneAct act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        // Same timestamp gate as goNext. Step 3 is reported even while the button is disabled, but
        // a code is requested only when the button is enabled.
        if (!SupportHelper.isExpired(BindPhoneAct.getLastPressTime(this.act))) {
            this.act.timestamp = System.currentTimeMillis();
            if (this.act.accountInfo != null) {
                AppHelper.reportRegisteredBind(1, this.act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.act.accountInfo.loginType), 3, "");
            }
            if (this.act.getCodeButton.isEnabled()) {
                BindPhoneAct.requestSmsCode(this.act, true);
            }
        }
    }
}
