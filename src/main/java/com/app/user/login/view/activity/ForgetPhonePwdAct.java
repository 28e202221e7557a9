/*
 * Collects a phone number for password recovery. onCreate prefills the country from
 * NotiShowConfig, then overrides country and number from the cached last login phone. onClick
 * validates the number where the country requires it, and verifyPhoneAccount then asks
 * LoginFlow.checkLoginAsync about the account. The async result is posted to mainHandler: two
 * result codes open PhoneVcodeAct with the entered country, number and the page's loginFrom, and
 * any other code shows an error toast. A country picked on another page comes back through
 * onActivityResult under request code 2305 and replaces the layout's country.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;
import app.share.SupportHelper;
import app.api.UserSession.AccountManagerHolder;
import app.user.login.callback.ForgetPhonePwdInputListener;
import app.user.login.callback.ForgetPhonePwdTitleListener;
import app.prefs2.PrefsCache;

import com.app.BloodEyeApplication;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

public class ForgetPhonePwdAct extends LoginBaseAct implements View.OnClickListener {
    public RegisterInvalidTipView tipView;
    public View invalidTipLayout;
    public PhoneAccPwdLayout phoneLayout;
    public LoginCommonLayout commonLayout;
    public LoginFlow accountManager;

    @Override
    public void onClick(View v) {
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        int i = v.getId();
        if (i == R.id.btn_bottom) {
            // Validation runs only for countries where AppHelper.needCheckPhoneNumber is true;
            // elsewhere the number goes straight to verifyPhoneAccount. A failed check shows the
            // tip layout and the invalid-number text and sends nothing, and both views are
            // null-checked.
            if (AppHelper.needCheckPhoneNumber(phoneLayout.getCountryName())) {
                if (!AppHelper.isValidPhoneNumber(AppHelper.joinPhoneNumber(phoneLayout.getCountryCode(), phoneLayout.getAccount()))) {
                    if (invalidTipLayout != null) {
                        invalidTipLayout.setVisibility(View.VISIBLE);
                    }
                    if (tipView != null) {
                        tipView.setTipText(R.string.phone_number_invalid_tip);
                    }
                } else {
                    verifyPhoneAccount();
                }
            } else {
                verifyPhoneAccount();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pwd_phone);
        readPageFrom();

        String tvIconText = BloodEyeApplication.instance.getString(R.string.login_phone_code_title);
        commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.login_fun_lock_icon).setTitle(tvIconText);

        invalidTipLayout = findViewById(R.id.phone_invalid_tip_layout);
        RegisterBottomButton bottomButton = (RegisterBottomButton) findViewById(R.id.btn_bottom);
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(getString(R.string.login));
        bottomButton.setOnClickListener(this);

        tipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);

        TitleLayout titleView = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleView.setBackBtnVisibility(View.VISIBLE);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setTitleClickListener(new ForgetPhonePwdTitleListener(this));

        phoneLayout = (PhoneAccPwdLayout) findViewById(R.id.layout_phone_account_password);
        phoneLayout.setPasswordLayoutVisibility(View.GONE);
        phoneLayout.setNeedShowPhoneStatusIcon(false);
        phoneLayout.setOnPhoneListener(new ForgetPhonePwdInputListener(this, bottomButton));
        // The NotiShowConfig pair gives the default country name (first) and code (second); the
        // cached phone below overrides them when present.
        Pair pair = NotiShowConfig.getCountryCodePair();
        phoneLayout.setCountryName((String) pair.first);
        phoneLayout.setCountryCode((String) pair.second);

        String lastLoginPhone = PrefsCache.getInstance(AppState.getAppContext()).lastLoginPhone();
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            // The cached value must split on hyphens into exactly three parts: name, code and
            // number. For example, X-86-12345 sets name X, code 86 and account 12345, while any
            // other part count keeps the defaults.
            String[] result = lastLoginPhone.split("-");
            if (result.length == 3) {
                phoneLayout.setCountryName(result[0]);
                phoneLayout.setCountryCode(result[1]);
                phoneLayout.setAccount(result[2]);
            }
        }
        accountManager = AppHelper.createLoginRunner(104);
        // Setting this makes LoginBaseAct show the keyboard on resume and hide it on stop.
        loginPending = true;
        addTouchView(phoneLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d("ForgetPhonePwdAct", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Any open tip is dismissed for every result, before the request code is checked.
        dismissTip();
        // Other request codes go to the superclass. For 2305, the country changes only on
        // RESULT_OK with both a non-empty code and a non-empty name, so a cancelled or partial
        // result keeps the current country.
        if (requestCode != 2305) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String phoneCode = bundle.getString("country_code_key");
                String phoneName = bundle.getString("country_name_key");
                if (!TextUtils.isEmpty(phoneCode) && !TextUtils.isEmpty(phoneName)) {
                    phoneLayout.setCountryName(phoneName);
                    phoneLayout.setCountryCode(phoneCode);
                }
            }
        }

    }

    public final void verifyPhoneAccount() {
        if (!phoneLayout.hasInputError()) {
            return;
        }
        hideSoftInput();
        showLoadingMessage();

        // The request is built on a clone of the shared account info, filled with the country code
        // and number from the layout.
        AccountInfo info = AccountManagerHolder.getAccountInfo().clone();

        info.countryCode = phoneLayout.getCountryCode();
        info.phone = phoneLayout.getAccount();
        accountManager.checkLoginAsync(info, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object object) {
                // The result is handled through mainHandler and is dropped if the page is
                // finishing or destroyed by then, so no tip, launch or toast touches a dead page.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissTip();
                        // Only these two codes continue to PhoneVcodeAct, passing the current
                        // layout values and loginFrom; every other code, including unexpected
                        // ones, is reported through ErrorToast.
                        if (code == 12005 || code == 12007) {

                            PhoneVcodeAct.start(ForgetPhonePwdAct.this, phoneLayout.getCountryName(), phoneLayout.getCountryCode(), phoneLayout.getAccount(), loginFrom, 1);
                        } else {
                            ErrorToast.Companion.getInstance().showText("Account Check Error:", new ErrorToast.ErrData(code, -1, 10011));
                        }
                    }
                });
            }
        });
    }


}
