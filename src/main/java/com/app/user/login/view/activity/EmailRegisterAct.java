/*
 * Shows an email-and-password registration form and submits it through a LoginFlow runner. A click
 * on the bottom button first passes a time check on the stored click timestamp, then calls
 * attemptRegister. attemptRegister fills the form values into the cloned current account and
 * starts the flow with a RegisterCallback. That callback posts a RegisterResultTask to
 * mainHandler. The task either navigates on success or sends a numbered Message back to the same
 * handler, where messageCallback turns the what code into a toast, a hint or the verification
 * screen.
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

import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;
import app.share.SupportHelper;
import app.user.login.callback.EmailRegisterFormListener;
import app.user.login.callback.EmailRegisterTitleListener;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public class EmailRegisterAct extends LoginBaseAct implements View.OnClickListener {
    public LoginCommonLayout commonLayout;
    public EmailAccPwdLayout accountLayout = null;
    public RegisterInvalidTipView invalidTipView = null;
    /**
     * Handed to the runner as pendingToken on every attempt; nothing in this class assigns it.
     */
    public String token;
    /**
     * Created in onCreate by createLoginRunner(109); attemptRegister skips the request while it is
     * null.
     */
    public LoginFlow registerRequester = null;
    /**
     * Prefill address read from the launching Intent or from restored state; onCreate resets it to
     * an empty string once it has been copied into the form, so a later onSaveInstanceState stores
     * the reset value.
     */
    public String initEmail = "";

    // Static accessors used by the registration callbacks.
    public static long getLastClickTime(EmailRegisterAct act) {
        return act.timestamp;
    }

    /**
     * Every Handler accessor here returns the same mainHandler, so a message sent through any of
     * them is handled by messageCallback; likewise all three timestamp accessors return the same
     * last click time.
     */
    public static Handler getHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static void startRegister(EmailRegisterAct act) {
        act.attemptRegister();
    }

    public static void showRegisteredHint(EmailRegisterAct act) {
        act.showAccountRegisteredHint();
    }

    public static Handler getRegisteredHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static Handler getDuplicateHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static Handler getFormatErrorHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static Handler getSuccessHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static Handler getLimitedHandler(EmailRegisterAct act) {
        return act.mainHandler;
    }

    public static long getLastClickTimeAfterError(EmailRegisterAct act) {
        return act.timestamp;
    }

    public static long getLastClickTimeAfterFailure(EmailRegisterAct act) {
        return act.timestamp;
    }

    @Override
    public void onBackPressed() {
        // Reports the back action before super closes the screen; the 102 branch of
        // messageCallback also leaves through this method, so it reports the same way.
        AppHelper.reportRegisteredPasswordMe(2, 2);
        AppHelper.loginTypeToByte(5);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Guard on the previous click time: when SupportHelper.isExpired returns true for it, the
        // click is dropped and the timestamp is left unchanged.
        if(SupportHelper.isExpired(timestamp))
            return;
        // The time is recorded before the id check, so a click on any view this listener serves
        // counts toward the guard.
        timestamp=System.currentTimeMillis();
        if (v.getId() != R.id.btn_register_bottom) {
            return;
        }
        AppHelper.reportRegisteredPasswordMe(2, 1);
        attemptRegister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_register);
        // Must run before the form is built, since it fills initEmail from the Intent for the
        // prefill below.
        readPageFrom();

        this.commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        this.commonLayout.setIconRes(R.drawable.icon_cheez_login_left_1).setTitleRes(R.string.login_phone_password_set);
        RegisterBottomButton mRegisterBottomButton = (RegisterBottomButton) findViewById(R.id.btn_register_bottom);
        // Starts disabled; the button is handed to EmailRegisterFormListener together with the
        // form below.
        mRegisterBottomButton.setEnabled(false);
        mRegisterBottomButton.setBtnText(R.string.login_continue);
        mRegisterBottomButton.setOnClickListener(this);
        this.invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);
        TitleLayout titleView = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        // 0 and 8 are View.VISIBLE and View.GONE: the back button is shown and the right button
        // removed.
        titleView.setBackBtnVisibility(0);
        titleView.setRightBtnVisibility(8);
        titleView.setTitleClickListener(new EmailRegisterTitleListener(this));
        this.accountLayout = (EmailAccPwdLayout) findViewById(R.id.layout_email_account_password);
        this.accountLayout.setEmailLayoutVisibility(8);
        this.accountLayout.setPasswordVisibility(false);
        this.accountLayout.setNeedShowStatusIcon(false);
        this.accountLayout.setOnEmailListener(new EmailRegisterFormListener(this, mRegisterBottomButton));
        this.accountLayout.setAccountHint(getString(R.string.enter_email_address));
        // The preferred email is set first, then replaced by initEmail when that is non-empty;
        // TextUtils.isEmpty also treats a missing, null extra as empty.
        this.accountLayout.setAccount(NotiShowConfig.getPreferredEmail(this));
        this.accountLayout.setFilter(true);
        if (!TextUtils.isEmpty(initEmail)) {
            accountLayout.setAccount(initEmail);
            initEmail = "";
        }
        // Bound to the main looper, so the task RegisterCallback posts and the Messages it sends
        // all run on the UI thread, in the order they are queued.
        this.mainHandler = new Handler(Looper.getMainLooper(), this.messageCallback);
        this.registerRequester = AppHelper.createLoginRunner(109);
        this.loginPending = true;
        addTouchView(this.accountLayout);
        AppHelper.reportRegisteredPasswordMe(2, 0);
        AppHelper.loginTypeToByte(5);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the restored value only updates the field that
        // onSaveInstanceState writes back; the form is not refilled here.
        if (savedInstanceState != null) {
            this.initEmail = savedInstanceState.getString("LOGIN_PARAM_EMAIL");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent; the isEmpty check in onCreate
            // covers that.
            this.initEmail = intent.getStringExtra("LOGIN_PARAM_EMAIL");
        }
        return super.readPageFrom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("LOGIN_PARAM_EMAIL", this.initEmail);
        }
    }

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The tip is dismissed before the finishing check, so a late result still clears it
            // while the screen is closing.
            EmailRegisterAct.this.dismissTip();
            if (EmailRegisterAct.this.isFinishing()) {
                return true;
            }
            // RegisterResultTask sends 102 for ret 4051, 101 for ret 12005 or 12006, 104 for ret
            // 12000 and 105 for ret 12045.
            switch (msg.what) {
                case 100:
                    EmailRegisterAct.startRegister(EmailRegisterAct.this);
                    break;
                case 101:
                    EmailRegisterAct.showRegisteredHint(EmailRegisterAct.this);
                    break;
                case 102:
                    // Opens the verification screen with the entered address and password, then
                    // leaves this screen through onBackPressed, so the back report is sent as
                    // well.
                    EmailVerifyAct.start(EmailRegisterAct.this, EmailRegisterAct.this.accountLayout.getAccount(), EmailRegisterAct.this.accountLayout.getPassword(),
                            EmailRegisterAct.this.loginFrom, false);
                    EmailRegisterAct.this.onBackPressed();
                    break;
                case 103:
                    ErrorToast.Companion.getInstance().showResource(R.string.server_exception, new ErrorToast.ErrData(2, -1, 10030));
                    EmailRegisterAct.this.trackLoginService();
                    break;
                case 104:
                    ErrorToast.Companion.getInstance().showResource(R.string.email_format_error, new ErrorToast.ErrData(2, 12000, 10029));
                    EmailRegisterAct.this.trackLoginService();
                    break;
                case 105:
                    ErrorToast.Companion.getInstance().showResource(R.string.device_register_limited, new ErrorToast.ErrData(2, 12045, 10031));
                    EmailRegisterAct.this.trackLoginService();
                    break;
                default:
                    break;
            }
            // Returns true for every what, unknown ones included, so the Handler never falls back
            // to its own handleMessage.
            return true;
        }
    };

    /**
     * The page argument is stored under the email key and so becomes initEmail; a null context
     * starts nothing.
     */
    public static void start(Context context, String page, int from) {
        if (context != null) {
            Intent intent = BaseActivity.createIntent(context, EmailRegisterAct.class);
            intent.putExtra("LOGIN_PARAM_FROM", from);
            intent.putExtra("LOGIN_PARAM_EMAIL", page);
            context.startActivity(intent);
        }
    }

    public final void attemptRegister() {
        // Needs both an accepted address and a non-empty password; otherwise the call does nothing
        // and no loading state is shown.
        if (this.accountLayout.isInputValid() && !TextUtils.isEmpty(this.accountLayout.getPassword())) {
            hideSoftInput();
            showLoadingMessage();
            if (this.registerRequester != null) {
                // The request works on the value returned by clone(), with the email, the password
                // and the runner's loginType written into it.
                AccountInfo info = UserSession.instance.getCurrentAccount().clone();
                info.email = this.accountLayout.getAccount();
                info.password = this.accountLayout.getPassword();
                info.loginType = this.registerRequester.loginType;
                this.registerRequester.pendingToken = this.token;
                // RegisterCallback keeps this info so that a successful result can save its email
                // as the last login email.
                this.registerRequester.startLogin(this, info, new RegisterCallback(this, info), false);
            }
        }
    }

    public final void showAccountRegisteredHint() {
        ErrorToast.Companion.getInstance().showResource(R.string.account_is_registered_hint, new ErrorToast.ErrData(2, 12005, 10028));
    }
}
