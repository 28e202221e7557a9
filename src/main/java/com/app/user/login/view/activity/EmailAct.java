/*
 * First step of email login. It collects an address, checks it through a login flow, and sends the
 * user to either the password screen or the registration screen. onCreate fills the email field
 * from the last login email, or from the preferred email if none is stored. It creates the flow
 * with AppHelper.createLoginRunner(108) and a main-looper handler driven by messageCallback.
 * onClick validates the address, shows loading and calls checkLoginAsync with an
 * EmailLoginResultHandler. Messages sent to mainHandler are routed as follows: 101 opens
 * EmailLoginAct, 102 opens EmailRegisterAct, and 103 and 104 show error toasts.
 * reportRegisteredBindMe calls record each step with numeric codes.
 */
package com.app.user.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.user.login.callback.EmailTitleListener;
import app.user.login.callback.EmailAccPwdListener;
import app.user.login.callback.EmailLoginResultHandler;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;
import app.share.SupportHelper;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public class EmailAct extends LoginBaseAct implements View.OnClickListener {

    public LoginCommonLayout commonLayout;
    public RegisterBottomButton bottomButton;
    public EmailAccPwdLayout accountLayout;
    public RegisterInvalidTipView invalidTipView;
    public LoginFlow loginManager;


    /**
     * Does nothing for a null context. The entry point is passed under the LOGIN_PARAM_FROM extra.
     */
    public static void start(Context context, int loginFrom) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(context, EmailAct.class);
        intent.putExtra("LOGIN_PARAM_FROM", loginFrom);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email);
        readPageFrom();

        commonLayout = findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.icon_cheez_login_left_1).setTitleRes(R.string.login_email_title);

        bottomButton = findViewById(R.id.btn_bottom);
        // The continue button starts out disabled.
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(getString(R.string.login_continue));
        bottomButton.setOnClickListener(this);

        invalidTipView = findViewById(R.id.view_invalid_tip);

        TitleLayout titleLayout = findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setBackBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnVisibility(View.GONE);
        titleLayout.setTitleClickListener(new EmailTitleListener(this));

        accountLayout = findViewById(R.id.layout_email_account_password);
        accountLayout.setPasswordLayoutVisibility(View.GONE);
        accountLayout.setNeedShowStatusIcon(false);
        accountLayout.setOnEmailListener(new EmailAccPwdListener(this));
        // A stored last-login email wins. Only an empty one falls back to the preferred email, and
        // the cache is read a second time to set the field.
        String loginEmail = PrefsCache.getInstance(BloodEyeApplication.instance).lastLoginEmail();
        if (TextUtils.isEmpty(loginEmail)) {
            accountLayout.setAccount(NotiShowConfig.getPreferredEmail(BloodEyeApplication.instance));
        } else {
            accountLayout.setAccount(PrefsCache.getInstance(BloodEyeApplication.instance).lastLoginEmail());
        }

        // Bound to the main looper, so messageCallback runs on the UI thread whichever thread
        // sends the message.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        loginManager = AppHelper.createLoginRunner(108);
        loginPending = true;
        addTouchView(accountLayout);
        AppHelper.reportRegisteredBindMe(2, 0, 0, "");
        AppHelper.loginTypeToByte(5);
    }

    @Override
    public void onBackPressed() {
        AppHelper.reportRegisteredBindMe(2, 4, 0, "");
        AppHelper.loginTypeToByte(5);
        // The back event is reported first, but leaving is blocked while the button shows loading.
        if (!bottomButton.isLoading()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while SupportHelper.isExpired reports true for the last accepted
        // timestamp. Only accepted clicks move the timestamp.
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        if (v.getId() == R.id.btn_bottom) {
            AppHelper.reportRegisteredBindMe(2, 1, 0, "");
            if (!accountLayout.isInputValid()) {//账号不对
                AppHelper.reportRegisteredBindMe(2, 1, 1, "");
                return;
            }
            hideSoftInput();
            bottomButton.showLoading();
            // The typed email is set on the clone, not on the object returned by getAccount.
            AccountInfo accountInfo = UserSession.instance.getAccount().clone();
            accountInfo.email = accountLayout.getAccount();

            EmailLoginResultHandler emailLoginResultHandler = new EmailLoginResultHandler(this, accountInfo);
            loginManager.checkLoginAsync(accountInfo, emailLoginResultHandler);
        }
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Loading is hidden before the finishing check, so the button resets for every message
            // code, including unknown ones.
            bottomButton.hideLoading();
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 101:
                    goToLogin();
                    break;
                case 102:
                    goToRegister();
                    break;
                case 103:
                    // Codes 103 and 104 differ only in text and error data, and both call
                    // trackLoginService afterwards.
                    ErrorToast.Companion.getInstance().showResource(R.string.server_exception, new ErrorToast.ErrData(2, -1, 10038));
                    trackLoginService();
                    break;
                case 104:
                    ErrorToast.Companion.getInstance().showResource(R.string.email_format_error, new ErrorToast.ErrData(2, 12000, 10037));
                    trackLoginService();
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /**
     * Reports two events, then opens registration with the email currently typed and the same
     * loginFrom.
     */
    public final void goToRegister() {
        AppHelper.reportRegisteredBindMe(2, 1, 2, "");
        AppHelper.reportRegisteredBindMe(2, 2, 0, "");

        EmailRegisterAct.start(this, accountLayout.getAccount(), loginFrom);
    }

    /**
     * Opens the password step with the typed email, which EmailLoginAct reads from its
     * LOGIN_PARAM_EMAIL extra.
     */
    public final void goToLogin() {
        AppHelper.reportRegisteredBindMe(2, 1, 3, "");
        EmailLoginAct.start(this, accountLayout.getAccount(), loginFrom);
    }
}
