/*
 * A screen for signing in with a country code, a phone account and a password. onCreate fills the
 * form from defaults, the last saved login and any launch extras. login() then sends the entered
 * values through the LoginFlow with a LoginResultCallback. Results come back to mainHandler on the
 * main looper: messageCallback handles success and the not-registered case, while
 * LoginResultDispatcher handles failures. While a request is loading, the bottom button's loading
 * state blocks clicks and back presses.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.api.UserSession;
import app.context.AppState;
import app.hostcheck.AppHelper;
import app.live.errortoast.ErrorToast;
import app.login.flow.LoginFlow;
import app.prefs2.PrefsCache;
import app.share.ShareSwitches;
import app.share.SupportHelper;
import app.user.login.callback.PhoneLoginFormListener;
import app.user.login.callback.PhoneLoginPwdListener;
import app.user.login.callback.PhoneLoginTitleListener;
import app.user.profile.LoginNavigator;
import app.user.profile.login.LoginEventHandler;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public final class PhoneLoginAct extends LoginBaseAct implements View.OnClickListener {
    /**
     * This is the header whose icon updateLoginIcon switches according to the password state.
     */
    public LoginCommonLayout commonLayout;

    public PhoneAccPwdLayout accountPwdLayout;
    public RegisterInvalidTipView invalidTipView;
    public TextView smsLoginButton;
    public RegisterBottomButton bottomButton;

    /**
     * Created in onCreate with code 104. login() shows loading but sends nothing while this is
     * null.
     */
    public LoginFlow loginManager;

    /**
     * Handed to loginManager.pendingToken on each login attempt.
     */
    public String loginToken;
    // 编辑页面输入的国家区号, 手机号码. 恢复页面用. startPhoneLogin() 跳到本页时若带有这些参数, 会通过 readPageFrom() 设成编辑初值
    public String countryName = "";
    public String countryCode = "";
    public String phone = "";

    /**
     * Handles messages on the main looper. It hides the loading state first and ignores the
     * message if the activity is finishing. what 1 carries the AccountInfo from a successful
     * login, 102 comes from LoginResultDispatcher for an unregistered account, and 101 runs
     * login() again. Any other value shows a server error toast. Returning true marks every
     * message as handled.
     */
    public Handler.Callback messageCallback = msg -> {
        bottomButton.hideLoading();
        if (isFinishing())
            return true;

        switch (msg.what) {
            case 102:
                showNotRegistered();
                break;
            case 1:
                Object param = msg.obj;
                if(param != null && param instanceof AccountInfo) {
                    LoginEventHandler.onLoginComplete((AccountInfo)param);
                    // Saves the entry as name, code and account joined by '-', the same format
                    // that onCreate splits back into three parts.
                    PrefsCache.getInstance(this).setLastLoginPhone(
                            accountPwdLayout.getCountryName() + '-' +accountPwdLayout.getCountryCode() +'-'+accountPwdLayout.getAccount());
                    LoginNavigator.navigateAfterLogin(this,loginFrom);
                } else {
                    // A payload that is not an AccountInfo throws only while ShareSwitches.enabled
                    // is set. Otherwise it is ignored.
                    if(ShareSwitches.enabled)
                        throw new IllegalArgumentException(" objParam is not AccountInfo");
                }
                break;
            case 101:
                login();
                break;
            default:
                showToastRes(R.string.server_exception);
                break;
        }

        return true;
    };


    // ui methods

    public static void startPhoneLogin(final Context act, String countryCode, String phoneCode, String phone, int pageFrom) {

        // Launches this screen. A null context does nothing.
        if(act == null)
            return;

        Intent intent = BaseActivity.createIntent(act, PhoneLoginAct.class);
        // The countryCode argument goes under LOGIN_PARAM_COUNTRY_NAME and phoneCode under
        // LOGIN_PARAM_COUNTRY_CODE. readPageFrom reads these keys back into countryName and
        // countryCode.
        intent.putExtra("LOGIN_PARAM_COUNTRY_NAME", countryCode);
        intent.putExtra("LOGIN_PARAM_COUNTRY_CODE", phoneCode);
        intent.putExtra("LOGIN_PARAM_PHONE", phone);
        intent.putExtra("LOGIN_PARAM_FROM", pageFrom);
        act.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_phone_login);

        // Must run before the form is filled: it copies the launch extras into countryName,
        // countryCode and phone, which are applied further down.
        readPageFrom();

        commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.icon_cheez_login_left_2).setTitleRes(R.string.login_phone_password_enter);

        bottomButton = (RegisterBottomButton) findViewById(R.id.btn_bottom);
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(getString(R.string.login));
        bottomButton.setOnClickListener(this);

        invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);

        TitleLayout titleLayout = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setBackBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnText(R.string.login_act_forget_text);
        titleLayout.setTitleClickListener(new PhoneLoginTitleListener(this));

        accountPwdLayout = (PhoneAccPwdLayout) findViewById(R.id.layout_phone_account_password);
        accountPwdLayout.setPasswordVisibility(false);
        accountPwdLayout.setPhoneLayoutVisibility(View.GONE);
        accountPwdLayout.setPhoneLayoutClickable(false);
        accountPwdLayout.setOnPasswordListener(new PhoneLoginPwdListener(this));
        accountPwdLayout.setOnPhoneListener(new PhoneLoginFormListener(this));
        accountPwdLayout.setWidgetStateListener(() -> AppHelper.reportSigninMe(1, 5));

        // Form values are set in increasing priority: the configured country pair, then the last
        // saved login, then the launch extras. Each later step overwrites the earlier one.
        Pair<String, String> countryInfo = NotiShowConfig.getCountryCodePair();
        accountPwdLayout.setCountryName(countryInfo.first);
        accountPwdLayout.setCountryCode(countryInfo.second);


        String savedPhoneEncode = PrefsCache.getInstance(this).lastLoginPhone();
        if (!TextUtils.isEmpty(savedPhoneEncode)) {
            // Expects the name-code-account string written on success. For example, "A-1-555"
            // gives name A, code 1 and account 555. A value with any extra '-' splits into more
            // than three parts and is skipped.
            String[] info = savedPhoneEncode.split("-");
            if (info.length == 3) {
                accountPwdLayout.setCountryName(info[0]);
                accountPwdLayout.setCountryCode(info[1]);
                accountPwdLayout.setAccount(info[2]);
            }
        }

        if (!TextUtils.isEmpty(countryName)) {
            accountPwdLayout.setCountryName(countryName);
            // Each extra is cleared once applied, so onSaveInstanceState afterwards stores an
            // empty string for it.
            countryName = "";
        }
        if (!TextUtils.isEmpty(countryCode)) {
            accountPwdLayout.setCountryCode(countryCode);
            countryCode = "";
        }
        if (!TextUtils.isEmpty(phone)) {
            accountPwdLayout.setAccount(phone);
            phone = "";
        }

        smsLoginButton = (TextView) findViewById(R.id.sms_login_button);
        // Wraps the localized text in u tags so that Html.fromHtml renders it underlined.
        smsLoginButton.setText(Html.fromHtml(new StringBuilder("<u>").append(AppState.application.getString(R.string.sms_login))
                .append("</u>").toString()));
        smsLoginButton.setOnClickListener(this);

        accountPwdLayout.getPasswordEdit().requestFocus();

        // mainHandler must be set before any login starts, because getHandler, LoginResultCallback
        // and LoginResultDispatcher all post to it.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        loginManager = AppHelper.createLoginRunner(104);
        loginPending = true;
        addTouchView(accountPwdLayout);

        AppHelper.reportSigninMe(1, 0);
        AppHelper.loginTypeToByte(104);

    }


    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("LOGIN_PARAM_COUNTRY_NAME", countryName);
            outState.putString("LOGIN_PARAM_COUNTRY_CODE", countryCode);
            outState.putString("LOGIN_PARAM_PHONE", phone);
        }
    }



    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            countryName = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_CODE");
            phone = savedInstanceState.getString("LOGIN_PARAM_PHONE");
        }
    }

    @Override
    public boolean readPageFrom() {

        // Overwrites the three fields with the launch extras, which are null when a key is absent,
        // then defers to the base implementation.
        Intent intent = this.getIntent();

        if(intent != null) {
            countryName = intent.getStringExtra("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = intent.getStringExtra("LOGIN_PARAM_COUNTRY_CODE");
            phone = intent.getStringExtra("LOGIN_PARAM_PHONE");
        }

        return super.readPageFrom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returning activity ends the loading state, including results passed on to the base
        // class.
        bottomButton.hideLoading();

        switch (requestCode) {
            // Request 2305 returns country_code_key and country_name_key extras. Both must be
            // non-empty, or the form keeps its current country.
            case 2305:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("country_code_key");
                        String countryName = bundle.getString("country_name_key");
                        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(countryName)) {
                            accountPwdLayout.setCountryName(countryName);
                            accountPwdLayout.setCountryCode(code);
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        AppHelper.reportSigninMe(1, 3);
        AppHelper.loginTypeToByte(104);

        // Back is ignored while a login request shows loading, so the screen cannot close
        // mid-request.
        if(!bottomButton.isLoading())
            super.onBackPressed();
    }


    // listener methods


    @Override
    public void onClick(View v) {
        // Ignores the click when SupportHelper.isExpired(timestamp) is true or a request is
        // loading. Otherwise it records the click time. LoginResultCallback and
        // LoginResultDispatcher later measure against that time through getLastClickTime.
        if (SupportHelper.isExpired(timestamp) || bottomButton.isLoading())
            return;

        timestamp = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.btn_bottom:
                AppHelper.reportSigninMe(1, 1);

                login();
                break;

            case R.id.sms_login_button:
                AppHelper.reportSigninMe(1, 4);
                // The SMS path carries the current country and account and passes 3 as its last
                // argument, where openSmsVerify passes 1.
                PhoneVcodeAct.start(this, accountPwdLayout.getCountryName(), accountPwdLayout.getCountryCode(),
                        accountPwdLayout.getAccount(), loginFrom, 3);
                break;
        }
    }

    /**
     * Opens the verification-code screen with the current form values, after the same reporting
     * calls used elsewhere on this screen.
     */
    public final void openSmsVerify() {
        AppHelper.loginTypeToByte(104);
        AppHelper.reportSigninMe(1, 2);
        PhoneVcodeAct.start(this, accountPwdLayout.getCountryName(), accountPwdLayout.getCountryCode(),
                accountPwdLayout.getAccount(), loginFrom, 1);
    }

    /**
     * Proceeds only when hasInputError() returns true and the country code, account and password
     * are all non-empty. It then hides the keyboard, shows loading, and fills a clone of the
     * session AccountInfo with the flow's login type and the form values. The result arrives
     * through a new LoginResultCallback bound to this activity.
     */
    public final void login() {
        if(!accountPwdLayout.hasInputError())
            return;
        if (TextUtils.isEmpty(accountPwdLayout.getCountryCode()) || TextUtils.isEmpty(accountPwdLayout.getAccount())
                || TextUtils.isEmpty(accountPwdLayout.getPassword()))
            return;

        hideSoftInput();
        bottomButton.showLoading();
        if(loginManager != null) {
            AccountInfo accountInfo = UserSession.instance.getAccountInfo().clone();
            accountInfo.loginType = loginManager.loginType;
            accountInfo.countryCode = accountPwdLayout.getCountryCode();
            accountInfo.phone = accountPwdLayout.getAccount();
            accountInfo.password = accountPwdLayout.getPassword();
            loginManager.pendingToken = loginToken;
            LoginResultCallback cb = new LoginResultCallback(this);
            loginManager.startLogin(this, accountInfo, cb, false);
        }
    }


    // show result methods


    public final void showNotRegistered() {
        // Uses the fixed ErrData codes 2 and 12018, which match the callback type and ret of the
        // dispatcher path that leads here.
        ErrorToast.Companion.getInstance().showResource(R.string.account_is_not_registered_hint, new ErrorToast.ErrData(2, 12018, 10018));
    }

    public final void showPasswordError() {
        new KewlReport("kewl_mobilereg_err_sh").flush();
        TextView tipTv = invalidTipView.getTipTv();
        tipTv.setText(R.string.phone_login_pwd_error_tip);
        // LinkMovementMethod lets links inside the tip text respond to taps, and the transparent
        // highlight hides the press color.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(getResources().getColor(R.color.transparent));
        invalidTipView.setTipType(RegisterInvalidTipView.TipType.PHONE_VERTIFY);
    }


    /**
     * These static accessors let the callback classes reach the activity's handler and its last
     * click time.
     */
    public static Handler getHandler(PhoneLoginAct act) {
        return act.mainHandler;
    }

    public static void updateLoginIcon(PhoneLoginAct act) {
        // Shows icon 2 when the password is empty or shown in plain text, and icon 3 otherwise.
        act.commonLayout.setIconRes(TextUtils.isEmpty(act.accountPwdLayout.getPassword()) || act.accountPwdLayout.isPasswordVisible() ?
                R.drawable.icon_cheez_login_left_2 : R.drawable.icon_cheez_login_left_3);
    }

    public static long getLastClickTime(PhoneLoginAct act) {
        return act.timestamp;
    }

} // class PhoneLoginAct
