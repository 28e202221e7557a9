/*
 * Runs the forgot-password screen for an email account: the user enters an address, and a click
 * checks it with a LoginFlow runner. EmailResetPwdResultHandler receives that check result.
 * sendResetEmail exposes requestPasswordReset, whose callback turns the server code into a Message
 * on mainHandler. messageCallback then shows a result dialog, a toast or an inline tip. The
 * dialog's callback hands off to finishFlow, which, depending on source, reopens email login and
 * closes ForgetEmailPwdAct instances, or just finishes with a transition.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.app.Dialog;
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

import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.login.flow.LoginFlow;
import app.net.callback.ResultCallback;
import app.share.SupportHelper;
import app.user.login.callback.EmailResetPwdListener;
import app.user.login.callback.EmailResetPwdResultHandler;
import app.user.login.callback.EmailResetPwdTitleListener;
import app.log2.CommonStrings;

import com.app.BloodEyeApplication;
import com.app.live.activity.BaseActivity;
import com.app.live.login.email.EmailLoginRunner;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public final class EmailResetPwdAct extends LoginBaseAct implements View.OnClickListener {
    /**
     * Holds the latest result dialog; each dialog case dismisses and drops the previous one before
     * creating its own.
     */
    public Dialog dialog;
    public LoginFlow requester;
    public LoginCommonLayout commonLayout;
    public EmailAccPwdLayout accountLayout;
    public RegisterInvalidTipView invalidTipView;
    public String initEmail = "";
    /**
     * Launch mode read from LOGIN_PARAM_SOURCE, defaulting to 0; only 1 makes finishFlow reopen
     * the email login screen, and any other value just finishes this screen.
     */
    public int source = 0;

    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // dismissTip runs for every message, before the what code is read.
            EmailResetPwdAct.this.dismissTip();
            // requestPasswordReset sends 102 for result code 1, 101 for code 2 and 103 for code
            // 12009.
            switch (msg.what) {
                case 101: {
                    // The earlier dialog is dismissed and cleared first, so two result dialogs are
                    // not left on screen.
                    Dialog current = EmailResetPwdAct.this.dialog;
                    if (current != null) {
                        current.dismiss();
                        EmailResetPwdAct.this.dialog = null;
                    }
                    EmailResetPwdAct act = EmailResetPwdAct.this;
                    // Closing the dialog reaches finishFlow through its ResultCallback, whatever
                    // code that callback reports.
                    act.dialog = NotiShowConfig.createResetPasswordDialog(act, act.getString(R.string.email_reset_password_fail), new ResultCallback() {
                        @Override
                        public void onResult(int code, Object objParam) {
                            EmailResetPwdAct.finishFlow(EmailResetPwdAct.this);
                        }
                    });
                    // Not shown when creation returned null or the activity is finishing, since a
                    // dialog window needs a live activity.
                    if (act.dialog != null && !act.isFinishing()) {
                        EmailResetPwdAct.this.dialog.show();
                    }
                    // Only the failure dialog is tracked; the success case below does not call
                    // trackLoginService.
                    EmailResetPwdAct.this.trackLoginService();
                    break;
                }
                case 102: {
                    Dialog current = EmailResetPwdAct.this.dialog;
                    if (current != null) {
                        current.dismiss();
                        EmailResetPwdAct.this.dialog = null;
                    }
                    EmailResetPwdAct act = EmailResetPwdAct.this;
                    act.dialog = NotiShowConfig.createResetPasswordDialog(act, act.getString(R.string.reset_password_act_tips_success), new ResultCallback() {
                        @Override
                        public void onResult(int code, Object objParam) {
                            EmailResetPwdAct.finishFlow(EmailResetPwdAct.this);
                        }
                    });
                    if (act.dialog != null && !act.isFinishing()) {
                        EmailResetPwdAct.this.dialog.show();
                    }
                    break;
                }
                case 103:
                    ErrorToast.Companion.getInstance().showResource(R.string.login_has_sent_email, new ErrorToast.ErrData(12009, 12009, 10027));

                    EmailResetPwdAct.this.trackLoginService();
                    break;
                case 104:
                    // Shows an inline tip under the field through showTip, instead of a toast.
                    EmailResetPwdAct.showTip(EmailResetPwdAct.this, EmailResetPwdAct.this.getString(R.string.account_not_exist));
                    EmailResetPwdAct.this.trackLoginService();
                    break;
                case 105:
                    EmailResetPwdAct.showTip(EmailResetPwdAct.this, EmailResetPwdAct.this.getString(R.string.account_password_layout_error_account));
                    EmailResetPwdAct.this.trackLoginService();
                    break;
                case 106:
                    ErrorToast.Companion.getInstance().showResource(R.string.server_exception, new ErrorToast.ErrData(2, -1, 10026));

                    EmailResetPwdAct.this.trackLoginService();
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    // Static accessors used by the reset callbacks.
    public static void sendResetEmail(EmailResetPwdAct act, AccountInfo info) {
        act.requestPasswordReset(info);
    }

    public static Handler getAccountHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    public static Handler getStatusHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    public static Handler getSentHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    public static Handler getErrorHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    public static Handler getNotSentHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    public static Handler getCheckHandler(EmailResetPwdAct act) {
        return act.mainHandler;
    }

    @Override
    public void onBackPressed() {
        // Unlike the register screen, the report is sent after super.onBackPressed has begun
        // closing the screen.
        super.onBackPressed();
        AppHelper.reportFPasswordEmail(2);
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when SupportHelper.isExpired returns true for the previous click
        // time; otherwise that time is updated before the id check.
        if(SupportHelper.isExpired(timestamp))
            return;
        timestamp=System.currentTimeMillis();
        if (v.getId() != R.id.button_email_reset_password_register) {
            return;
        }
        AppHelper.reportFPasswordEmail(1);
        // Only a valid, non-empty address starts the check; otherwise no loading state is shown
        // and nothing is sent.
        if (this.accountLayout.isInputValid()) {
            AccountInfo info = UserSession.instance.getCurrentAccount().clone();
            info.email = this.accountLayout.getAccount();
            if (!TextUtils.isEmpty(info.email)) {
                hideSoftInput();
                showLoadingMessage();
                // Uses the runner created in onCreate, so onCreate must have run before any click.
                this.requester.checkLoginAsync(info, new EmailResetPwdResultHandler(this, info));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_reset_password);
        // Fills initEmail and source from the Intent before the form uses initEmail.
        readPageFrom();
        this.commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        this.commonLayout.setIconRes(R.drawable.icon_cheez_login_left_3).setTitleRes(R.string.login_email_title);
        RegisterBottomButton mPhoneNumNextButton = (RegisterBottomButton) findViewById(R.id.button_email_reset_password_register);
        // Starts disabled; both the button and the error TextView are handed to
        // EmailResetPwdListener below.
        mPhoneNumNextButton.setEnabled(false);
        mPhoneNumNextButton.setBtnText(getString(R.string.login_continue));
        mPhoneNumNextButton.setOnClickListener(this);
        this.invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);
        TextView txtError = (TextView) findViewById(R.id.txt_error);
        TitleLayout titleView = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleView.setBackBtnVisibility(0);
        titleView.setRightBtnVisibility(8);
        titleView.setTitleClickListener(new EmailResetPwdTitleListener(this));
        this.accountLayout = (EmailAccPwdLayout) findViewById(R.id.layout_email_reset_password);
        // The address row is made non-clickable and the password row removed (8 is View.GONE),
        // leaving an email-only form.
        this.accountLayout.setEmailLayoutClickable(false);
        this.accountLayout.setPasswordLayoutVisibility(8);
        this.accountLayout.setNeedShowStatusIcon(false);
        this.accountLayout.setOnEmailListener(new EmailResetPwdListener(this, mPhoneNumNextButton, txtError));
        // initEmail may be null here when the launching Intent carried no email extra.
        this.accountLayout.setAccount(this.initEmail);
        this.mainHandler = new Handler(Looper.getMainLooper(), this.messageCallback);
        this.requester = AppHelper.createLoginRunner(108);
        AppHelper.reportFPasswordEmail(0);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.initEmail = savedInstanceState.getString("LOGIN_PARAM_EMAIL");
            // getInt returns 0 when the key is missing, the same default readPageFrom uses.
            this.source = savedInstanceState.getInt("LOGIN_PARAM_SOURCE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("LOGIN_PARAM_EMAIL", this.initEmail);
            outState.putInt("LOGIN_PARAM_SOURCE", this.source);
        }
    }

    /**
     * With source 1, opens EmailLoginAct prefilled with initEmail, or only logs loginFrom when the
     * address is empty. It then finishes this screen and every live ForgetEmailPwdAct. For
     * example, source 1 with an address set opens the login screen and closes both screens. Any
     * other source only calls finishWithTransition.
     */
    public static void finishFlow(EmailResetPwdAct act) {
        if (act.source == 1) {
            if (!TextUtils.isEmpty(act.initEmail)) {
                EmailLoginAct.start(act, act.initEmail, act.loginFrom);
            } else {
                CommonStrings.appendAndLog(CommonStrings.builder("mInitEmail empty, mFrom = "), act.loginFrom, "EmailResetPwdAct");
            }
            act.finish();
            // Matches by simple class name; null, finishing or destroyed entries are skipped, so
            // finish is called only on live screens.
            ArrayList<Activity> activities = BloodEyeApplication.instance.findActivitiesBySimpleName(ForgetEmailPwdAct.class.getSimpleName());
            for (int index = 0; index < activities.size(); index++) {
                Activity a = activities.get(index);
                if (!(a == null || a.isFinishing() || a.isDestroyed())) {
                    a.finish();
                }
            }
            return;
        }
        act.finishWithTransition();
    }

    public static void showTip(EmailResetPwdAct act, String content) {
        // LinkMovementMethod makes links in the tip text tappable, and the transparent highlight
        // keeps a tapped link from being tinted.
        TextView tipTv = act.invalidTipView.getTipTv();
        tipTv.setText(content);
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(act.getResources().getColor(R.color.transparent));
        act.invalidTipView.setTipType(RegisterInvalidTipView.TipType.NORMAL);
    }

    /**
     * page becomes the prefilled address and logintype becomes source; a null context starts
     * nothing.
     */
    public static void start(Context context, String page, int from, int logintype) {
        if (context != null) {
            Intent intent = BaseActivity.createIntent(context, EmailResetPwdAct.class);
            intent.putExtra("LOGIN_PARAM_EMAIL", page);
            intent.putExtra("LOGIN_PARAM_FROM", from);
            intent.putExtra("LOGIN_PARAM_SOURCE", logintype);
            context.startActivity(intent);
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            this.initEmail = intent.getStringExtra("LOGIN_PARAM_EMAIL");
            this.source = intent.getIntExtra("LOGIN_PARAM_SOURCE", 0);
        }
        // Returns true without calling super.readPageFrom, unlike the register screen.
        return true;
    }

    public final void requestPasswordReset(AccountInfo info) {
        if (info != null) {
            // The callback maps result code 1 to message 102, 2 to 101 and 12009 to 103; any other
            // code sends nothing, so messageCallback does not run for it. A null info sends no
            // request.
            EmailLoginRunner.resetPassword(info.email, 3, 0, new ResultCallback() {
                @Override
                public void onResult(int code, Object objParam) {
                    if (code == 1) {
                       getSentHandler(EmailResetPwdAct.this).sendEmptyMessage(102);
                    } else if (code == 2) {
                        getErrorHandler(EmailResetPwdAct.this).sendEmptyMessage(101);
                    } else if (code == 12009) {
                        getNotSentHandler(EmailResetPwdAct.this).sendEmptyMessage(103);
                    }

                }
            });
        }
    }
}
