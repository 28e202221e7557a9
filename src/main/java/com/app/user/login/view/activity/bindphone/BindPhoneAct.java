/*
 * Binds a phone number to the current account: the user picks a country, types a number, requests
 * an SMS code and enters it, and a completed code sends the bind. loginType, taken from the launch
 * intent and kept across state saves, decides which title buttons show and whether leaving opens
 * the nickname screen (1) or finishes with a result (2). The request helpers copy the country
 * code, phone and code into a clone of the current account before calling PhoneLoginRunner. A
 * shared timestamp, checked with SupportHelper.isExpired, gates goNext and both click listeners.
 * countdownTask lowers countdown by one on each run and re-enables resend when it reaches zero.
 */
package com.app.user.login.view.activity.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;
import app.api.UserSession.AccountManagerHolder;
import app.user.login.bindphone.callback.BindPhoneSubmitCallback;
import app.user.login.bindphone.callback.BindPhoneTitleListener;
import app.user.login.bindphone.callback.DismissLoadingRunnable;
import app.user.login.bindphone.callback.IdentifyingCodeListener;
import app.user.login.bindphone.callback.PhoneCountrySelectListener;
import app.user.login.bindphone.callback.SendCodeCallback;
import app.hostcheck.AppHelper;
import app.alertdialog.AlertDialog2;

import com.app.live.activity.BaseActivity;
import com.app.live.login.phone.PhoneLoginRunner;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.login.view.activity.LoginBaseAct;
import com.app.user.login.view.ui.IdentifyingCodeView;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

import java.util.concurrent.ScheduledExecutorService;

public class BindPhoneAct extends LoginBaseAct {
    public Runnable countdownTask = new Runnable() {

        // Each run posts its work to the main handler, so the countdown and button changes always
        // happen on the UI thread.
        public void run() {
            BindPhoneAct.getHandler(BindPhoneAct.this).post(new Runnable() {
                public void run() {
                    boolean finished = false;
                    int i = BindPhoneAct.this.countdown - 1;
                    BindPhoneAct.this.countdown = i;
                    // At zero or below, resend is enabled with its plain label. Otherwise the
                    // label shows the remaining count, and 5 becomes 4, shown in the resent_sms
                    // text.
                    if (i <= 0) {
                        BindPhoneAct.this.resendButton.setEnabled(true);
                        BindPhoneAct.this.resendButton.setText(BindPhoneAct.this.getString(R.string.resent));
                        finished = true;
                    } else {
                        BindPhoneAct.this.resendButton.setEnabled(false);
                        BindPhoneAct.this.resendButton.setText(BindPhoneAct.this.getString(R.string.resent_sms, Integer.valueOf(BindPhoneAct.this.countdown)));
                    }
                    // After the last tick the executor is stopped and cleared, so the task does
                    // not keep firing.
                    if (finished && BindPhoneAct.this.scheduler != null) {
                        BindPhoneAct.this.scheduler.shutdownNow();
                        BindPhoneAct.this.scheduler = null;
                    }
                }
            });
        }
    };
    public AlertDialog2 dialog;
    public volatile int countdown;
    public RegisterInvalidTipView invalidTip;
    public TextView hintText;
    public LinearLayout codeLayout;
    public AccountInfo accountInfo;
    public PhoneAccPwdLayout accountLayout;
    public TextView resendButton;
    public TextView getCodeButton;
    public int loginType;
    public IdentifyingCodeView codeView;
    public ScheduledExecutorService scheduler;

    /**
     * getLastClickTime, getLastActionTime and getLastPressTime all return the same timestamp
     * field, and the three handler accessors all return the same mainHandler.
     */
    public static long getLastClickTime(BindPhoneAct act) {
        return act.timestamp;
    }

    public static Handler getHandler(BindPhoneAct act) {
        return act.mainHandler;
    }

    public static Handler getDelayHandler(BindPhoneAct act) {
        return act.mainHandler;
    }

    public static Handler getPostHandler(BindPhoneAct act) {
        return act.mainHandler;
    }

    public static long getLastActionTime(BindPhoneAct act) {
        return act.timestamp;
    }

    public static long getLastPressTime(BindPhoneAct act) {
        return act.timestamp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2305 is handled here as the country picker result, and every other code
        // goes to the base class.
        if (requestCode != 2305) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == -1) {
            // Calls getExtras on the returned intent without a null check.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String code = bundle.getString("country_code_key");
                String name = bundle.getString("country_name_key");
                // The country changes only when both the code and the name are non-empty.
                if (!(TextUtils.isEmpty(code) || TextUtils.isEmpty(name))) {
                    this.accountLayout.setCountryName(name);
                    this.accountLayout.setCountryCode(code);
                }
                // The tip is dismissed 200 ms later whenever extras were present, even if the
                // country was not changed.
                this.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        BindPhoneAct.this.dismissTip();
                    }
                }, 200);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the same key that onSaveInstanceState writes and the launch intent
            // supplies.
            this.loginType = savedInstanceState.getInt("LOGIN_PARAM_TYPE");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("LOGIN_PARAM_TYPE", this.loginType);
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent i = getIntent();
        if (i != null) {
            // Defaults to 1 when the intent has no LOGIN_PARAM_TYPE extra.
            this.loginType = i.getIntExtra("LOGIN_PARAM_TYPE", 1);
        }
        return super.readPageFrom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        // 获取当前activity跳转过来传的参数
        readPageFrom();
        TitleLayout titleLayout = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setTitleClickListener(new BindPhoneTitleListener(this));
        // The values 8 and 0 match View.GONE and View.VISIBLE. With loginType 1 the back button is
        // hidden and the right button shown, with 2 the reverse, and any other value leaves the
        // title as laid out.
        if (this.loginType == 1) {
            // 注册
            titleLayout.setBackBtnVisibility(8);
            titleLayout.setRightBtnVisibility(0);
        } else if (this.loginType == 2) {
            // 绑定
            titleLayout.setBackBtnVisibility(0);
            titleLayout.setRightBtnVisibility(8);
        }
        this.hintText = (TextView) findViewById(R.id.tv_hint);
        this.invalidTip = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);
        this.accountLayout = (PhoneAccPwdLayout) findViewById(R.id.layout_account);
        this.accountLayout.setOnPhoneListener(new PhoneCountrySelectListener(this));
        this.accountLayout.setPasswordLayoutVisibility(8);
        this.mainHandler.postDelayed(new DismissLoadingRunnable(this), 200);
        // The pair's first value is the country name and the second the dialing code.
        Pair py = NotiShowConfig.getCountryCodePair();
        this.accountLayout.setCountryName((String) py.first);
        this.accountLayout.setCountryCode((String) py.second);
        this.getCodeButton = (TextView) findViewById(R.id.txt_get_code);
        // Both code buttons start disabled. The click listeners also check isEnabled before
        // sending.
        this.getCodeButton.setEnabled(false);
        this.getCodeButton.setOnClickListener(new GetCodeClickListener(this));
        this.resendButton = (TextView) findViewById(R.id.txt_resend);
        this.resendButton.setEnabled(false);
        this.resendButton.setOnClickListener(new ResendClickListener(this));
        this.codeLayout = (LinearLayout) findViewById(R.id.layout_fill_code);
        this.codeView = (IdentifyingCodeView) findViewById(R.id.view_code);
        this.codeView.setEtSize(ScreenUtils2.dpToPx(48.0f));
        this.codeView.setInputCompleteListener(new IdentifyingCodeListener(this));
        // Works on a clone, so the country, phone and code written by the request helpers go to
        // this copy.
        this.accountInfo = AccountManagerHolder.getAccount().clone();
        // The null check is for the clone, so a null result only skips the event report.
        if (this.accountInfo != null) {
            AppHelper.reportRegisteredBind(2, this.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.accountInfo.loginType), 0, "");
        }
        addTouchView(this.accountLayout);
        addTouchView(this.codeView);
        addTouchView(this.resendButton);
        addTouchView(this.getCodeButton);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running and cancels any open dialog, so neither outlives the
        // activity.
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }
        if (this.dialog != null) {
            this.dialog.cancel();
            this.dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (this.accountInfo != null) {
            AppHelper.reportRegisteredBind(1, this.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.accountInfo.loginType), 2, "");
        }
        // Back press does not finish the activity directly; it reports the event and then follows
        // the same path as goNext.
        goNext();
    }

    public final void goNext() {
        // Proceeds only when isExpired returns false for the shared timestamp, and then refreshes
        // it, so a quick repeat tap is dropped.
        if (!SupportHelper.isExpired(this.timestamp)) {
            this.timestamp = System.currentTimeMillis();
            if (this.loginType == 1) {
                NickNameWriteActivity.start(this, this.loginFrom);
            } else if (this.loginType == 2) {
                // 0 is Activity.RESULT_CANCELED; for loginType 2 the caller sees a cancelled
                // result when this path finishes.
                setResult(0);
                finishWithTransition();
            }
        }
    }

    /**
     * Writes the chosen country code and phone into accountInfo before the SMS request, so
     * SendCodeCallback sees the values that were sent. animate is passed through to the callback.
     */
    public static void requestSmsCode(BindPhoneAct act, boolean animate) {
        act.showLoadingMessage();
        act.accountInfo.countryCode = act.accountLayout.getCountryCode();
        act.accountInfo.phone = act.accountLayout.getAccount();
        PhoneLoginRunner.loginByType(act.accountInfo, "1", new SendCodeCallback(act, animate));
    }

    /**
     * Also closes the keyboard and adds the typed code before the bind request, which
     * BindPhoneSubmitCallback handles.
     */
    public static void requestBind(BindPhoneAct act) {
        act.showLoadingMessage();
        act.hideSoftInput();
        act.accountInfo.countryCode = act.accountLayout.getCountryCode();
        act.accountInfo.phone = act.accountLayout.getAccount();
        act.accountInfo.loginOrRegisterCode = act.codeView.getTextContent();
        PhoneLoginRunner.loginAccount(act.accountInfo, new BindPhoneSubmitCallback(act));
    }

    public static void showTip(BindPhoneAct act, String msg) {
        TextView tipView = act.invalidTip.getTipTv();
        tipView.setText(msg);
        // Link movement makes spans in the message clickable, and the transparent highlight hides
        // the tap flash.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setHighlightColor(act.getResources().getColor(R.color.transparent));
        act.invalidTip.setTipType(RegisterInvalidTipView.TipType.NORMAL);
    }

    public static void start(Activity activity, int requestCode, int loginType) {
        if (activity != null) {
            // The caller receives the outcome in onActivityResult under its own requestCode.
            Intent intent = BaseActivity.createIntent(activity, BindPhoneAct.class);
            intent.putExtra("LOGIN_PARAM_TYPE", loginType);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class GetCodeClickListener implements View.OnClickListener {
        public final BindPhoneAct act;

        public GetCodeClickListener(BindPhoneAct act) {
            this.act = act;
        }

        @Override
        public void onClick(View v) {
            // The throttle check and timestamp refresh happen before the enabled check, so a tap
            // on a disabled button still refreshes the timestamp.
            if (!SupportHelper.isExpired(BindPhoneAct.getLastPressTime(this.act))) {
                this.act.timestamp = System.currentTimeMillis();
                if (this.act.accountInfo != null) {
                    // This tap is reported even when the button is disabled and no code is
                    // requested.
                    AppHelper.reportRegisteredBind(1, this.act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.act.accountInfo.loginType), 3, "");
                }
                if (this.act.getCodeButton.isEnabled()) {
                    BindPhoneAct.requestSmsCode(this.act, true);
                }
            }
        }
    }

    public static class ResendClickListener implements View.OnClickListener {
        public final BindPhoneAct act;

        public ResendClickListener(BindPhoneAct act) {
            this.act = act;
        }

        @Override
        public void onClick(View v) {
            if (!SupportHelper.isExpired(BindPhoneAct.getLastClickTime(this.act))) {
                this.act.timestamp = System.currentTimeMillis();
                // Unlike the get-code listener, this reports only when resend is enabled, and it
                // asks for the code with animate false.
                if (this.act.resendButton.isEnabled()) {
                    if (this.act.accountInfo != null) {
                        AppHelper.reportRegisteredBind(1, this.act.loginType == 1 ? 1 : 2, AppHelper.loginTypeToCode(this.act.accountInfo.loginType), 4, "");
                    }
                    BindPhoneAct.requestSmsCode(this.act, false);
                }
            }
        }
    }
}
