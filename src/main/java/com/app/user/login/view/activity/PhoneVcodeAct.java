/*
 * Runs the screen where the user gets an SMS verification code for a phone number and types it in.
 * onCreate reads the launch extras, fills the phone form, and at once calls sendVcodeRequest. A
 * successful request starts a 60-second countdown driven by handler4 messages with what 1, and the
 * resend link stays disabled until it ends. A failed request re-enables the link at once. For
 * loginType 2 or 3 with Google Play services present, an SmsReceiver is given handler4 and the
 * value 273, which handler4 routes to fillVerifyCode. onDestroy stops the countdown and closes out
 * that receiver.
 */
package com.app.user.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.user.login.callback.PhoneVcodeActListener;
import app.user.login.callback.ThirdLoginListener;
import app.user.login.callback.PhoneVcodeSubmitListener;
import app.user.login.callback.PhoneVcodeTitleListener;
import app.user.login.callback.PhoneVcodeFormListener;
import app.user.login.callback.PhoneVcodeSmsListener;
import app.user.login.callback.PhoneVcodeSmsFailureListener;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.share.SupportHelper;
import app.net.callback.ScreenUtils2;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;
import app.login.callback.LoginStateListener;
import app.live.errortoast.ErrorToast;
import app.prefs2.PrefsCache;

import com.app.live.activity.BaseActivity;
import com.app.live.login.phone.PhoneLoginRunner;
import com.app.live.login.sms.SmsReceiver;
import com.app.notification.NotiShowConfig;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.IdentifyingCodeView;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.ThirdLoginLayout;
import com.app.user.login.view.ui.TitleLayout;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.joyinme.cheezlive.R;

import java.util.Map;

/**
 * Login/Register with Vcode
 */
public class PhoneVcodeAct extends AbstractThirdLoginAct {

    /**
     * Code entry boxes; when input completes, PhoneVcodeSubmitListener is called with this
     * activity.
     */
    public IdentifyingCodeView vcodeView;
    /**
     * Phone form whose country code and account sendVcodeRequest reads on every request; its
     * password part is hidden and its phone row is not clickable here.
     */
    public PhoneAccPwdLayout phoneAccPwdLayout;

    public TextView resendTextView;
    public TextView phoneTextView;
    public RegisterInvalidTipView invalidTipView;
    public ThirdLoginLayout thirdLoginLayout;

    /**
     * Defaults to 2 when the extra is missing. Types 1, 2 and 3 report under categories 2, 1 and 3
     * respectively, and only type 2 sends request type "5" (others send "4").
     */
    public int loginType = 2;
    /**
     * These three hold the launch extras only until onCreate copies them into the form, after
     * which they are empty or null, and that is what onSaveInstanceState stores.
     */
    public String countryName = "";
    public String countryCode = "";
    public String phone = "";
    public String extraText;

    /**
     * Drives the resend countdown (what 1) and receives auto-read codes (what 273); nothing runs
     * once the activity is finishing or destroyed, so late messages cannot touch dead views.
     */
    public Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing() && !isDestroyed() && msg != null) {
                String format = "PhoneVcodeAct :: handleMessage() params: msg.what = [" + msg.what +
                        "]";
                if (msg.what == 1) {
                    // Decrement comes before the test: after countdown is set to 60, the first
                    // tick shows 59 and the 60th tick, about 60 seconds after the request,
                    // re-enables resend.
                    countdown--;
                    if (countdown <= 0) {
                        resendTextView.setEnabled(true);
                        resendTextView.setText(getString(R.string.resent));
                        trackLoginService();
                    } else {
                        resendTextView.setEnabled(false);
                        resendTextView.setText(getString(R.string.resent_sms, countdown));
                        // Each tick schedules only the next one, so one chain is active at a time;
                        // sendVcodeRequest removes any pending tick before starting a new chain.
                        handler4.sendEmptyMessageDelayed(1, 1000L);
                    }
                } else if (msg.what == 273) {
                    // The payload of a what-273 message is taken as the code text.
                    String obj = (String) msg.obj;
                    fillVerifyCode(obj);
                }
            }
        }
    };
    /**
     * Seconds left before resend is allowed; stays 0 until the first successful request.
     */
    public int countdown = 0;
    /**
     * Time of the last accepted resend click, or -1 when none is waiting for its request result.
     */
    public long pendingClickTime = -1;
    /**
     * Set only when auto code retrieval is started in onCreate; smsRegistered records that start
     * for onDestroy.
     */
    public LoginStateListener smsReceiver;
    public boolean smsRegistered;

    /**
     * A null context does nothing; the extras written here are read back by readPageFrom.
     */
    public static void start(Context context, String countryName, String countryCode, String phone, int from, int
            type) {
        if (context == null) {
            return;
        }

        Intent intent = BaseActivity.createIntent(context, PhoneVcodeAct.class);
        intent.putExtra("LOGIN_PARAM_TYPE", type);
        intent.putExtra("LOGIN_PARAM_COUNTRY_NAME", countryName);
        intent.putExtra("LOGIN_PARAM_COUNTRY_CODE", countryCode);
        intent.putExtra("LOGIN_PARAM_PHONE", phone);
        intent.putExtra("LOGIN_PARAM_FROM", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_phone_vcode);

        // Must run before the form is filled, because it sets loginType and the country and phone
        // values used below and by sendVcodeRequest.
        readPageFrom();

        thirdLoginLayout = (ThirdLoginLayout) findViewById(R.id.third_login_layout);
        thirdLoginLayout.setOnLoginListener(new ThirdLoginListener(this));

        invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);

        vcodeView = (IdentifyingCodeView) findViewById(R.id.view_vcode);
        vcodeView.setEtSize(ScreenUtils2.dpToPx(50.0f));
        vcodeView.setInputCompleteListener(new PhoneVcodeSubmitListener(this));

        TitleLayout titleLayout = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setBackBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnVisibility(View.GONE);
        titleLayout.setTitleClickListener(new PhoneVcodeTitleListener(this));

        phoneAccPwdLayout = (PhoneAccPwdLayout) findViewById(R.id.layout_phone_account_password);
        phoneAccPwdLayout.setPasswordVisibility(false);
        phoneAccPwdLayout.setPhoneLayoutClickable(false);
        phoneAccPwdLayout.setOnPhoneListener(new PhoneVcodeFormListener(this));
        phoneAccPwdLayout.setPasswordLayoutVisibility(View.GONE);

        // Later steps override earlier ones: the configured default pair first, then the last
        // login phone, then the launch extras.
        Pair<String, String> pair = NotiShowConfig.getCountryCodePair();
        phoneAccPwdLayout.setCountryName(pair.first);
        phoneAccPwdLayout.setCountryCode(pair.second);

        String lastPhone = PrefsCache.getInstance(this).lastLoginPhone();
        if (!TextUtils.isEmpty(lastPhone)) {
            // Only a stored value with exactly three dash-separated parts is used, in the order
            // name, code, number. A value like "A-1-555" sets all three fields; any other part
            // count is ignored.
            String[] item = lastPhone.split("-");
            if (item.length == 3) {
                phoneAccPwdLayout.setCountryName(item[0]);
                phoneAccPwdLayout.setCountryCode(item[1]);
                phoneAccPwdLayout.setAccount(item[2]);
            }
        }

        if (!TextUtils.isEmpty(countryName)) {
            phoneAccPwdLayout.setCountryName(countryName);
            countryName = "";
        }

        if (!TextUtils.isEmpty(countryCode)) {
            phoneAccPwdLayout.setCountryCode(countryCode);
            countryCode = "";
        }

        if (!TextUtils.isEmpty(phone)) {
            phoneAccPwdLayout.setAccount(phone);
            phone = "";
        }

        resendTextView = (TextView) findViewById(R.id.txt_resend);
        resendTextView.setEnabled(false);
        resendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the timestamp field shared with onBackPressed, so it depends on
                // the time of the previous click or back press; timestamp is refreshed only when
                // the check passes.
                if (SupportHelper.isExpired(timestamp)) {
                    return;
                }

                timestamp = System.currentTimeMillis();
                pendingClickTime = timestamp;

                // Clicks while disabled (countdown running) are swallowed after refreshing the
                // timestamps.
                if (resendTextView.isEnabled()) {
                    if (loginType == 1) {
                        AppHelper.reportRegisteredVerMe(2, 3, "");
                    } else if (loginType == 2) {
                        AppHelper.reportRegisteredVerMe(1, 3, "");
                    } else if (loginType == 3) {
                        AppHelper.reportRegisteredVerMe(3, 3, "");
                    }

                    sendVcodeRequest();
                }
            }
        });

        phoneTextView = (TextView) findViewById(R.id.txt_phone);
        // Built once, after all overrides, as "+<code> <number>"; it is not updated if the form
        // changes later.
        phoneTextView.setText("+" + phoneAccPwdLayout.getCountryCode() + " " + phoneAccPwdLayout
                .getAccount());

        loginPending = true;
        addTouchView(phoneAccPwdLayout);
        addTouchView(vcodeView);

        // 自动获取验证码功能
        int type = loginType;
        // Auto retrieval is only for types 2 and 3 and needs Google Play services. onLogout is
        // called on the receiver here, and onLoggedIn is called in onDestroy when smsRegistered is
        // set.
        if ((type == 2 || type == 3) && AppHelper.isGmsAvailable()) {
            smsReceiver = new SmsReceiver(handler4, 273);
            smsReceiver.onLogout();
            smsRegistered = true;
            initSmsRetriever();

            AppHelper.reportRegisteredVerMe(1, 8, "");
        }

        // Runs on every onCreate, so a recreated activity requests a new code as well.
        sendVcodeRequest();

        if (loginType == 1) {
            AppHelper.reportRegisteredVerMe(2, 0, "");
        } else if (loginType == 2) {
            AppHelper.reportRegisteredVerMe(1, 0, "");
        } else if (loginType == 3) {
            AppHelper.reportRegisteredVerMe(3, 0, "");
        }
        AppHelper.loginTypeToByte(104);
    }

    // 自动获取验证码功能
    private void initSmsRetriever() {
        try {
            SmsRetrieverClient client = SmsRetriever.getClient(this);
            Task<Void> task = client.startSmsRetriever();

            // 当监听器启动成功调用
            task.addOnSuccessListener(new PhoneVcodeSmsListener(this));

            // 当监听器启动失败调用
            task.addOnFailureListener(new PhoneVcodeSmsFailureListener(this));
        } catch (Exception e) {
            CommonStrings.printError(e, "initSmsRetriever Exception = ", e, "PhoneVcodeAct");
        }
    }

    /**
     * Null or empty codes return without reporting. Otherwise the boxes are cleared and fed one
     * character per setText call, so "1234" makes four calls. The report always uses category 1,
     * whatever loginType is.
     */
    public final void fillVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if (vcodeView != null) {
            vcodeView.resetViews();
            int num = code.length();
            for (int i = 0; i < num; i++) {
                vcodeView.setText(String.valueOf(code.charAt(i)));
            }
        }

        AppHelper.reportRegisteredVerMe(1, 9, "");
    }

    @Override
    public void onBackPressed() {
        AppHelper.loginTypeToByte(104);

        if (!SupportHelper.isExpired(timestamp)) {
            timestamp = System.currentTimeMillis();

            if (loginType == 1) {
                AppHelper.reportRegisteredVerMe(2, 4, "");
                finishWithTransition();
            } else if (loginType == 2) {
                AppHelper.reportRegisteredVerMe(1, 4, "");
                NotiShowConfig.createPhoneLoginBreakDialog(this, new
                        PhoneVcodeActListener(this)).show();
            } else if (loginType == 3) {
                AppHelper.reportRegisteredVerMe(3, 4, "");
                finishWithTransition();
            }
        }
    }

    /**
     * The country code and phone from the form are set on the object returned by clone() rather
     * than on getCurrentAccount() itself, and that object is sent.
     */
    public final void sendVcodeRequest() {
        showLoadingMessage();

        AccountInfo info = UserSession.instance.getCurrentAccount().clone();
        info.countryCode = phoneAccPwdLayout.getCountryCode();
        info.phone = phoneAccPwdLayout.getAccount();

        PhoneLoginRunner.loginByType(info, loginType == 2 ? "5" : "4", new
                ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object result) {
                        // View work is posted to mainHandler, while the pendingClickTime block
                        // below runs on the thread that delivered the result.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    // Code 1 is success: the request time is stored for
                                    // SmsReceiver, then the countdown restarts at 60.
                                    SmsReceiver.requestStartTime = System.currentTimeMillis();
                                    dismissTip();
                                    vcodeView.focusInput();

                                    handler4.removeMessages(1);
                                    countdown = 60;
                                    handler4.sendEmptyMessageDelayed(1, 1000L);
                                } else if (code == 2) {
                                    dismissTip();
                                    handler4.removeMessages(1);
                                    resendTextView.setEnabled(true);
                                    resendTextView.setText(getString(R.string.resent));

                                    ErrorToast.ErrData data = new ErrorToast.ErrData(code, 2, 10039);
                                    ErrorToast.Companion.getInstance().showResource(R.string.failed_to_get_verification_code, data);

                                    if (result instanceof GraphRawObject) {
                                        GraphRawObject raw = (GraphRawObject) result;
                                        Map<String, Object> map = raw.asMap();
                                        // ret stays -1 when the key is missing or of another type;
                                        // a String "1003" or an Integer 1003 both report as
                                        // "1003".
                                        int ret = -1;
                                        Object retObj = map.get("ret");
                                        if (retObj instanceof String) {
                                            ret = Integer.parseInt((String) retObj);
                                        } else if (retObj instanceof Integer) {
                                            ret = (Integer) retObj;
                                        }
                                        if (loginType == 1) {
                                            AppHelper.reportRegisteredVerMe(2, 5, ret + "");
                                        } else if (loginType == 2) {
                                            AppHelper.reportRegisteredVerMe(1, 5, ret + "");
                                        } else if (loginType == 3) {
                                            AppHelper.reportRegisteredVerMe(3, 5, ret + "");
                                        }
                                    }

                                    trackLoginService();
                                }
                            }
                        });

                        // Resetting to -1 means only the first result after a resend click
                        // triggers this step.
                        if (pendingClickTime != -1) {
                            AppHelper.loginTypeToByte(104);
                            long diff = System.currentTimeMillis() - pendingClickTime;
                            pendingClickTime = -1;
                        }
                    }
                });
    }

    /**
     * LinkMovementMethod makes clickable spans in the text react to taps, and the transparent
     * highlight hides the tap color.
     */
    public static void showInvalidTip(PhoneVcodeAct act, String text) {
        TextView tipTv = act.invalidTipView.getTipTv();
        tipTv.setText(text);
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(act.getResources().getColor(R.color.transparent));
        act.invalidTipView.setTipType(RegisterInvalidTipView.TipType.NORMAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("LOGIN_PARAM_TYPE", loginType);
            outState.putString("LOGIN_PARAM_COUNTRY_NAME", countryName);
            outState.putString("LOGIN_PARAM_COUNTRY_CODE", countryCode);
            outState.putString("LOGIN_PARAM_PHONE", phone);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            loginType = savedInstanceState.getInt("LOGIN_PARAM_TYPE");
            countryName = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_CODE");
            phone = savedInstanceState.getString("LOGIN_PARAM_PHONE");
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            loginType = intent.getIntExtra("LOGIN_PARAM_TYPE", 2);
            countryName = intent.getStringExtra("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = intent.getStringExtra("LOGIN_PARAM_COUNTRY_CODE");
            phone = intent.getStringExtra("LOGIN_PARAM_PHONE");
        }
        return super.readPageFrom();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending ticks so no countdown update runs after destroy; what-273 messages are
        // left to the handler's isDestroyed check.
        handler4.removeMessages(1);
        if (loginType == 2 || loginType == 3) {
            if (smsReceiver != null && smsRegistered) {
                smsReceiver.onLoggedIn();
            }
        }
    }
}
