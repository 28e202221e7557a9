/*
 * Screen that sends an SMS verification code to the phone number in the SnsAccountBO it was
 * started with, lets the user type the code, and submits it through PhoneLoginRunner.bindAccount.
 * onCreate splits the stored number into country code and national number, requests a code and
 * starts a 60-second countdown that keeps the resend link disabled. The network callback and
 * countdownTask both post to mainHandler before touching views. At most one scheduler runs at a
 * time, because each start or stop shuts the previous one down. onDestroy releases both the
 * scheduler and any tip dialog, and UnbindRequestCallback handles the outcome of the final
 * submission.
 */
package com.app.user.login.view.activity.bindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.api.UserSession;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.share.SupportHelper;
import app.task.NamedThreadFactory;
import app.user.recommend.api.PhoneNumbers;
import app.user.login.bindphone.callback.UnbindCodeViewListener;
import app.user.login.bindphone.callback.UnbindDialogClickListener;
import app.user.login.bindphone.callback.UnbindDialogDismissListener;
import app.user.login.bindphone.callback.UnbindRequestCallback;
import app.user.login.bindphone.callback.UnbindTitleBackListener;

import com.app.live.activity.BaseActivity;
import com.app.live.login.phone.PhoneLoginRunner;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.login.view.ui.IdentifyingCodeView;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.google.i18n.phonenumbers.Phonenumber;
import com.joyinme.cheezlive.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UnbindPhoneAct extends BaseActivity {

    /**
     * Comes from the intent or from restored state. When it is null, countryCode and phone keep
     * their empty defaults.
     */
    public SnsAccountBO snsAccount;
    public String countryCode = "";
    public String phone = "";

    public ActCustomTitleLayout titleLayout;
    public TextView hintView;
    public RegisterInvalidTipView invalidTipView;
    public TextView resendView;
    public LinearLayout successLayout;
    public LinearLayout codeLayout;
    public IdentifyingCodeView codeView;

    /**
     * Owned by this activity and null whenever no countdown is running.
     */
    public ScheduledExecutorService scheduler;
    public AlertDialog2 tipDialog;
    /**
     * Seconds left before resend is allowed. startCountdown sets it to 60, and each tick
     * decrements it on the main thread.
     */
    public volatile int countdown = 0;

    /**
     * A single clone that both requestVerificationCode and submitVerification mutate before
     * sending.
     */
    public AccountInfo accountInfo;

    @Override
    public void onBackPressed() {
        if(SupportHelper.isExpired(timestamp)){
            return;
        }
        timestamp = System.currentTimeMillis();
        // Back always returns RESULT_OK to the caller that used start with a request code.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if(null != intent) {
            snsAccount = (SnsAccountBO) intent.getParcelableExtra("PARAM_SNS_ACCOUNT");
        }
        return super.readPageFrom();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unbind_phone);
        readPageFrom();

        titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.addBack().addTitleText().setTitleText(getString(R.string.disconnect_phone));
        titleLayout.setOnComponentClicked(new UnbindTitleBackListener(this));

        hintView = (TextView) findViewById(R.id.txt_code_hint);

        invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);

        resendView = (TextView) findViewById(R.id.txt_resend);
        // Stays disabled until the countdown reaches zero or a code request fails.
        resendView.setEnabled(false);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SupportHelper.isExpired(timestamp)) {
                    return;
                }
                timestamp = System.currentTimeMillis();
                // Re-requests only while the countdown has released the link.
                if (resendView.isEnabled()) {
                    requestVerificationCode();
                }
            }
        });

        successLayout = (LinearLayout) findViewById(R.id.layout_unbind_success);
        codeLayout = (LinearLayout) findViewById(R.id.layout_code);
        codeView = (IdentifyingCodeView) findViewById(R.id.view_code);
        // The 48dp size is converted to pixels for the code boxes.
        codeView.setEtSize(ScreenUtils2.dpToPx(48.0f));

        codeView.setInputCompleteListener(new UnbindCodeViewListener(this));
        hideKeyboardOnTouch = true;
        addTouchView(codeView);

        addTouchView(resendView);

        //*****************************初始化账号视图数据********************************//
        if(null != snsAccount) {
            // For example, a parse giving country code 44 and national number 2071234567 stores
            // countryCode "44" and phone "2071234567". If the parse returns null, both fields stay
            // empty.
            Phonenumber.PhoneNumber phonenumber = PhoneNumbers.parseNumber(snsAccount.getPhoneNumber());
            if(phonenumber != null) {
                countryCode = phonenumber.getCountryCode() + "";
                phone = phonenumber.getNationalNumber() + "";
            }
        }

        // Must be assigned before requestVerificationCode, which writes into it.
        accountInfo = UserSession.instance.getAccount().clone();

        // A code is requested and the countdown starts at once. On success the callback calls
        // startCountdown again, which restarts from 60.
        requestVerificationCode();
        startCountdown();

        // The hint shows the parsed number right away and is refreshed when a send succeeds.
        String phoneTxt = NotiShowConfig.formatPhoneNumber(countryCode,phone);
        hintView.setText(getString(R.string.send_sms_hint,phoneTxt));
    }

    /**
     * info is the same object as act.accountInfo, so the typed code and the number are written
     * into the shared clone before bindAccount sends it.
     */
    public static void submitVerification(UnbindPhoneAct act) {
        act.showLoadingMessage();
        act.hideSoftInput();
        AccountInfo info = act.accountInfo;
        info.countryCode = act.countryCode;
        info.phone = act.phone;
        info.loginOrRegisterCode = act.codeView.getTextContent();
        PhoneLoginRunner.bindAccount(act.accountInfo, new UnbindRequestCallback(act));
    }

    public final void requestVerificationCode() {
        showLoadingMessage();
        accountInfo.countryCode = countryCode;
        accountInfo.phone = phone;
        // The callback may arrive off the main thread, so all view work is posted to mainHandler.
        PhoneLoginRunner.loginByType(accountInfo, "6", new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs for every result code; codes other than 1 and 2 only hide the
                        // loading message.
                        dismissTip();
                        switch (resultCode) {
                            case 1:
                                codeView.focusInput();
                                startCountdown();
                                String phoneTxt = NotiShowConfig.formatPhoneNumber(accountInfo.countryCode,accountInfo.phone);
                                hintView.setText(getString(R.string.send_sms_hint,phoneTxt));
                                break;
                            case 2:
                                // A failed send stops the countdown and enables resend
                                // immediately.
                                if (null != scheduler) {
                                    scheduler.shutdownNow();
                                    scheduler = null;
                                }
                                resendView.setEnabled(true);
                                resendView.setText(getString(R.string.resent));
                                // ret may arrive as a String or an Integer. Anything else leaves
                                // retCode at -1, which falls to the default tip. For example,
                                // "12028" parses to 12028 and shows phone_has_bound.
                                if (null != result && result instanceof GraphRawObject) {
                                    Object ret = ((GraphRawObject) result).asMap().get("ret");
                                    int retCode = -1;
                                    if (ret instanceof String) {
                                        retCode = Integer.parseInt((String) ret);
                                    } else if (ret instanceof Integer) {
                                        retCode = (Integer) ret;
                                    }
                                    switch (retCode) {
                                        case 4035:
                                            // The dialog is built only once. Later 4035 results
                                            // while it exists show nothing new, and onDestroy
                                            // cancels it.
                                            if (null == tipDialog) {
                                                AlertDialog2.Builder builder = new AlertDialog2.Builder(UnbindPhoneAct.this);
                                                builder.setMessage(R.string.bind_phone_invalid_token_tip);
                                                builder.setPositiveButton(R.string.bind_phone_invalid_token_btn, new UnbindDialogClickListener(UnbindPhoneAct.this));
                                                tipDialog = builder.create();
                                                tipDialog.userDismissListener = new UnbindDialogDismissListener(UnbindPhoneAct.this);
                                                tipDialog.show();
                                            }
                                            break;
                                        case 12028:
                                            showTip(UnbindPhoneAct.this, getString(R.string.phone_has_bound));
                                            break;
                                        case 12001:
                                            showTip(UnbindPhoneAct.this, getString(R.string.phone_format_error));
                                            break;
                                        case 12007:
                                            showTip(UnbindPhoneAct.this, getString(R.string.phone_format_error));
                                            break;
                                        // Code 12021 shows no tip; only the resend link is
                                        // re-enabled.
                                        case 12021:
                                            // no tip for this code
                                            break;
                                        default:
                                            showTip(UnbindPhoneAct.this, getString(R.string.failed_to_get_verification_code));
                                            break;
                                    }
                                } else {
                                    showTip(UnbindPhoneAct.this, getString(R.string.failed_to_get_verification_code));
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the scheduler thread once a second and moves the work to the main thread. With
     * countdown at 60, the first tick shows 59; after 60 ticks the value reaches 0, resend is
     * enabled and the scheduler is shut down.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    --countdown;
                    if (countdown <= 0) {
                        resendView.setEnabled(true);
                        resendView.setText(getString(R.string.resent));
                        if (null != scheduler) {
                            scheduler.shutdownNow();
                            scheduler = null;
                        }
                    } else {
                        resendView.setEnabled(false);
                        resendView.setText(getString(R.string.resent_sms, countdown));
                    }
                }
            });
        }
    };
    public final void startCountdown() {
        // Shutting down any earlier scheduler first keeps two tickers from decrementing the same
        // counter.
        if (null != scheduler) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("UnbindPhone"));
        countdown = 60;
        // The zero initial delay means the first decrement happens immediately.
        scheduler.scheduleAtFixedRate(countdownTask, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public static void showTip(UnbindPhoneAct act, String text) {
        TextView tipTv = act.invalidTipView.getTipTv();
        tipTv.setText(text);
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(act.getResources().getColor(R.color.transparent));
        act.invalidTipView.setTipType(RegisterInvalidTipView.TipType.NORMAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from being scheduled once the activity is gone.
        if (null != scheduler) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (null != tipDialog) {
            // Cancelled here so the dialog does not outlive its activity.
            tipDialog.cancel();
            tipDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState) {
            // Only the account is saved; countryCode and phone are recomputed from it in onCreate.
            outState.putParcelable("PARAM_SNS_ACCOUNT",snsAccount);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(null != savedInstanceState) {
            snsAccount = savedInstanceState.getParcelable("PARAM_SNS_ACCOUNT");
        }
    }

    public static void start(Activity context, int requestCode, SnsAccountBO snsAccountBO) {
        Intent intent = createIntent(context, UnbindPhoneAct.class);
        intent.putExtra("PARAM_SNS_ACCOUNT", snsAccountBO);
        // Started for a result, which onBackPressed sets to RESULT_OK.
        context.startActivityForResult(intent, requestCode);
    }
}
