/*
 * Password step of email login. onCreate hides the email row, fills the address from the cache,
 * and lets a LOGIN_PARAM_EMAIL extra read by readPageFrom override it. doLogin builds a cloned
 * AccountInfo with email, password and the flow's loginType, then starts login with a new
 * LoginResultCallback. Status 1 sends message 100 to mainHandler. Status 2 posts a
 * LoginResultRunnable that maps the server ret to a message, an inline tip or a toast.
 * messageCallback finishes the flow: 100 records the login, saves the email and navigates, 101
 * retries, 102 reports not registered, 103 opens verification and leaves, and 104 reports a bad
 * format.
 */
package com.app.user.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.user.login.callback.EmailLoginTitleListener;
import app.user.login.callback.EmailLoginFormListener;
import app.user.login.callback.EmailLoginPwdListener;
import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.prefs2.PrefsCache;
import app.util.ThreadHandlers;
import app.net.callback.ResultCallback;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public final class EmailLoginAct extends LoginBaseAct implements View.OnClickListener {
    public EmailAccPwdLayout accountLayout = null;
    public RegisterInvalidTipView invalidTipView = null;
    public RegisterBottomButton bottomButton;
    public LoginCommonLayout commonLayout;

    /**
     * Login strategy.
     */
    public LoginFlow loginManager = null;

    /**
     * Email from the start intent. onCreate applies it to the field and then clears it, and it is
     * also written to saved instance state.
     */
    public String savedEmail = "";

    /**
     * Does nothing for a null context. The email and the entry point travel as intent extras.
     */
    public static void start(Context context, String email, int loginFrom) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(context, EmailLoginAct.class);
        intent.putExtra("LOGIN_PARAM_FROM", loginFrom);
        intent.putExtra("LOGIN_PARAM_EMAIL", email);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_login);
        readPageFrom();

        commonLayout = findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.icon_cheez_login_left_2).setTitleRes(R.string.login_phone_password_enter);

        bottomButton = findViewById(R.id.btn_register_bottom);
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(getString(R.string.login));
        bottomButton.setOnClickListener(this);

        invalidTipView = findViewById(R.id.view_invalid_tip);

        TitleLayout titleLayout = findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setBackBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnText(R.string.login_act_forget_text);
        titleLayout.setTitleClickListener(new EmailLoginTitleListener(this));

        accountLayout = findViewById(R.id.layout_email_account_password);
        // Only the password row is shown. The email row is hidden and not clickable, but its value
        // is still used for login.
        accountLayout.setEmailLayoutClickable(false);
        accountLayout.setEmailLayoutVisibility(View.GONE);
        accountLayout.setPasswordVisibility(false);
        accountLayout.setNeedShowStatusIcon(false);
        accountLayout.setOnEmailListener(new EmailLoginFormListener(this));
        accountLayout.setOnPasswordListener(new EmailLoginPwdListener(this));
        String loginEmail = PrefsCache.getInstance(this).lastLoginEmail();
        if (TextUtils.isEmpty(loginEmail)) {
            accountLayout.setAccount(NotiShowConfig.getPreferredEmail(this));
        } else {
            accountLayout.setAccount(PrefsCache.getInstance(this).lastLoginEmail());
        }

        // A non-empty intent email replaces the cached one. For example, the cache holds a@x and
        // the extra is b@x, so b@x is shown.
        if (!TextUtils.isEmpty(savedEmail)) {
            accountLayout.setAccount(savedEmail);
            savedEmail = "";
        }
        // Focus goes straight to the password field, since the email is already filled in.
        accountLayout.getPasswordEdit().requestFocus();
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        loginManager = AppHelper.createLoginRunner(108);
        loginPending = true;
        addTouchView(accountLayout);
        AppHelper.reportSigninMe(2, 0);
        AppHelper.loginTypeToByte(5);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each start clears pendingEmail on an IO thread. doLogin copies pendingEmail into
        // loginManager.pendingToken.
        ThreadHandlers.postIo(new Runnable() {
            @Override
            public void run() {
                pendingEmail = "";
            }
        });
    }

    /**
     * Reads the extra before calling super. A missing extra leaves savedEmail null, which
     * TextUtils.isEmpty treats as empty in onCreate.
     */
    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            savedEmail = intent.getStringExtra("LOGIN_PARAM_EMAIL");
        }
        return super.readPageFrom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("LOGIN_PARAM_EMAIL", savedEmail);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            savedEmail = savedInstanceState.getString("LOGIN_PARAM_EMAIL");
        }
    }

    public String pendingEmail;

    @Override
    public void onBackPressed() {
        AppHelper.reportSigninMe(2, 3);
        AppHelper.loginTypeToByte(5);
        // The back press is reported, but leaving is blocked while a login is in progress.
        if (!bottomButton.isLoading()) {
            super.onBackPressed();
        }
    }

    public final void doLogin(){
        // Invalid input returns before the loading state is shown.
        if (!accountLayout.isInputValid()) {
            return;
        }
        hideSoftInput();
        bottomButton.showLoading();
        if (loginManager != null) {
            AccountInfo acountInfo = UserSession.instance.getAccount().clone();
            acountInfo.email = accountLayout.getAccount();
            acountInfo.password = accountLayout.getPassword();
            // The login type comes from the flow itself. Retry is passed as false.
            acountInfo.loginType = loginManager.loginType;
            loginManager.pendingToken = pendingEmail;
            loginManager.startLogin(this, acountInfo, new LoginResultCallback(this), false);
        }
    }

    @Override
    public void onClick(View v) {
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        // Taps while loading are ignored, so only one login runs at a time from this button.
        if (bottomButton.isLoading()) {
            return;
        }
        if (v.getId() == R.id.btn_register_bottom) {
            AppHelper.reportSigninMe(2, 1);
            doLogin();
        }
    }

    /**
     * Holds the activity directly and delivers results to its mainHandler, so all UI work runs on
     * the main looper.
     */
    public static class LoginResultCallback implements ResultCallback {
        private final EmailLoginAct activity;
        public Message pendingMessage;

        public LoginResultCallback(EmailLoginAct activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int status, final Object param) {
            switch (status) {
                case 1:

                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    long l = activity.timestamp;
                    // Message.obtain sets mainHandler as the target, so sendToTarget delivers to
                    // messageCallback.
                    pendingMessage = Message.obtain(activity.mainHandler, 100, param);
                    if (null != pendingMessage) {
                        pendingMessage.sendToTarget();
                    }
                    break;
                case 2:
                    activity.mainHandler.post(new LoginResultRunnable(this, param, status));
                    break;
            }
        }

        public static class LoginResultRunnable implements Runnable {
            private final LoginResultCallback callback;
            private final Object param;
            private final int status;

            public LoginResultRunnable(LoginResultCallback callback, Object param, int status) {
                this.callback = callback;
                this.param = param;
                this.status = status;
            }

            @Override
            public void run() {
                // Loading is hidden first, so the button resets whichever branch runs below.
                callback.activity.bottomButton.hideLoading();
                if (param != null && param instanceof GraphRawObject) {
                    // ret picks the outcome. 12000 sends 104, 12018 sends 102, and 4051 sends 103.
                    // 12004 shows an inline tip, 12102 shows a code toast, and any other value
                    // shows a generic toast with that ret. For example, ret 12018 leads to message
                    // 102, which calls showNotRegistered.
                    int ret = ((GraphRawObject) param).getRet();
                    switch (ret) {
                        case 12000:
                            callback.pendingMessage = Message.obtain(callback.activity.mainHandler, 104);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        case 12004:
                            EmailLoginAct act = callback.activity;
                            // The tip uses LinkMovementMethod so clickable spans in the text
                            // respond. A transparent highlight hides the press colour.
                            TextView textView = act.invalidTipView.getTipTv();
                            textView.setText(R.string.login_password_error);
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            textView.setHighlightColor(act.getResources().getColor(R.color.transparent));
                            act.invalidTipView.setTipType(RegisterInvalidTipView.TipType.NORMAL);
                            break;
                        case 12018:
                            callback.pendingMessage = Message.obtain(callback.activity.mainHandler, 102);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;

                        case 12102:
                            ErrorToast.Companion.getInstance().showResource(R.string.verification_code_error, new ErrorToast.ErrData(status, 12102, 10016));
                            break;


                        case 4051:
                            callback.pendingMessage = Message.obtain(callback.activity.mainHandler, 103);
                            if (null != callback.pendingMessage) {
                                callback.pendingMessage.sendToTarget();
                            }
                            break;
                        default:
                            ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(status, ret, 10017));
                            break;
                    }

                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    long l = callback.activity.timestamp;

                } else {
                    AppHelper.loginTypeToByte(108);
                    System.currentTimeMillis();
                    long l = callback.activity.timestamp;
                    ErrorToast.Companion.getInstance().showResource(R.string.login_error, new ErrorToast.ErrData(status, -1, 10017));
                }
                // Every status-2 path ends by calling trackLoginService.
                callback.activity.trackLoginService();
            }
        }

    }

    public final void showNotRegistered() {
        ErrorToast.Companion.getInstance().showResource(R.string.account_is_not_registered_hint, new ErrorToast.ErrData(2, 12018, 10018));
    }


    /**
     * Opens password reset with the typed email and loginFrom, after hiding the keyboard.
     */
    public final void goToResetPassword() {
        AppHelper.loginTypeToByte(108);
        AppHelper.reportSigninMe(2, 2);
        hideSoftInput();
        EmailResetPwdAct.start(this, accountLayout.getAccount(), loginFrom, 0);
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Loading is hidden before the finishing check, as in EmailAct.
            bottomButton.hideLoading();
            if (isFinishing()) {
                return true;
            }
            switch (msg.what) {
                case 100:
                    Object param = msg.obj;
                    // A non-AccountInfo success param is ignored unless ShareSwitches.enabled is
                    // set, in which case it throws.
                    if (param != null && param instanceof AccountInfo) {
                        LoginEventHandler.onLoginComplete((AccountInfo) param);
                        // Saving the email makes it the prefill that EmailAct and this screen read
                        // from lastLoginEmail next time.
                        PrefsCache.getInstance(EmailLoginAct.this).setLastLoginEmail(accountLayout.getAccount());
                        LoginNavigator.navigateAfterLogin(EmailLoginAct.this, loginFrom);
                    } else if (ShareSwitches.enabled) {
                        throw new IllegalArgumentException("objParam is not AccountInfo");
                    }
                    break;
                case 101:
                    // Message 101 runs doLogin again with whatever the fields now hold.
                    doLogin();
                    break;
                case 102:
                    showNotRegistered();
                    break;
                case 103:
                    EmailVerifyAct.start(EmailLoginAct.this, accountLayout.getAccount(), accountLayout.getPassword(), loginFrom, false);
                    // The button was hidden above, so this back press is not blocked. It reports
                    // the event and then leaves once the verification screen has started.
                    onBackPressed();
                    break;
                case 104:
                    ErrorToast.Companion.getInstance().showResource(R.string.email_format_error, new ErrorToast.ErrData(2, 12000, 10036));
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Shows icon 3 only when a password is typed and isPasswordChecked is false. Otherwise it
     * shows icon 2.
     */
    public static void updateLoginIcon(EmailLoginAct act) {
        String password = act.accountLayout.getPassword();
        if (!TextUtils.isEmpty(password) && !act.accountLayout.isPasswordChecked()) {
            act.commonLayout.setIconRes(R.drawable.icon_cheez_login_left_3);
        } else {
            act.commonLayout.setIconRes(R.drawable.icon_cheez_login_left_2);
        }
    }


}
