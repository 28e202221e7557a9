/*
 * Phone-number entry screen for login. onCreate wires the views and listeners, prefills country
 * and number from NotiShowConfig and from the saved "countryName-countryCode-account" string,
 * builds mainHandler around messageCallback and the account checker, and runs PhonePickRunner on
 * the thread pool. A Continue click optionally validates the number, then submitAccount runs
 * checkLoginAsync with an AccountCheckCallback. The result comes back as message 101, 102 or 103,
 * which messageCallback turns into PhoneLoginAct, PhoneVcodeAct or a server-error toast. The
 * shared timestamp field gates clicks and back presses, and AccountCheckTask uses it to measure
 * elapsed time.
 */
package com.app.user.login.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import app.user.login.callback.PhoneActMessageListener;
import app.user.login.callback.PhoneInputListener;
import app.user.login.callback.PhonePickRunner;
import app.user.login.callback.PhoneThirdLoginListener;
import app.user.login.callback.PhoneTitleListener;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.live.errortoast.ErrorToast;
import app.share.SupportHelper;
import app.prefs2.PrefsCache;
import app.task.ThreadPool;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.ThirdLoginLayout;
import com.app.user.login.view.ui.TitleLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

public class PhoneAct extends AbstractThirdLoginAct implements View.OnClickListener {
    private String TAG = "PhoneAct";

    public LoginCommonLayout commonLayout;
    public View invalidTipContainer;
    public RegisterInvalidTipView invalidTipView;

    public RegisterBottomButton bottomButton;
    public ThirdLoginLayout thirdLoginLayout;

    public PhoneAccPwdLayout phoneAccPwdLayout;
    /**
     * When the check reports message 102, this dialog is dismissed if present and then cleared to
     * null.
     */
    public Dialog loadingDialog;

    /**
     * Built in onCreate for login type 104; submitAccount runs every account check through it.
     */
    public LoginFlow accountChecker;

    /**
     * Built on the first call to requestPhonePick2 and reused by later calls.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Holds the number taken from the hint picker, without a leading '+'. onClick compares the
     * current input with it to pick event value 5 or 6.
     */
    public String lastAccount;

    /**
     * Does nothing for a null context; otherwise passes loginFrom under the "LOGIN_PARAM_FROM"
     * extra.
     */
    public static void start(Context context, int loginFrom) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(context, PhoneAct.class);
        intent.putExtra("LOGIN_PARAM_FROM", loginFrom);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_phone);

        commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        commonLayout.setTitleRes(R.string.login_phone_title);
        invalidTipContainer = findViewById(R.id.phone_invalid_tip_layout);

        thirdLoginLayout = (ThirdLoginLayout) findViewById(R.id.third_login_layout);
        thirdLoginLayout.setClickable(true);
        thirdLoginLayout.setOnLoginListener(new PhoneThirdLoginListener(this));
        bottomButton = (RegisterBottomButton) findViewById(R.id.btn_bottom);
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(R.string.login_continue);
        bottomButton.setOnClickListener(this);
        invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);
        TitleLayout titleLayout = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setBackBtnVisibility(View.VISIBLE);
        titleLayout.setRightBtnVisibility(View.GONE);
        titleLayout.setTitleClickListener(new PhoneTitleListener(this));
        phoneAccPwdLayout = (PhoneAccPwdLayout) findViewById(R.id.layout_phone_account_password);
        phoneAccPwdLayout.setPasswordLayoutVisibility(View.GONE);
        phoneAccPwdLayout.setOnPhoneListener(new PhoneInputListener(this));

        // Default country from NotiShowConfig; the saved input below overrides it when it parses.
        Pair<String, String> localNumber = NotiShowConfig.getCountryCodePair();
        phoneAccPwdLayout.setCountryName(localNumber.first);
        phoneAccPwdLayout.setCountryCode(localNumber.second);
        // saved input has the form "countryName-countryCode-account"
        String input = PrefsCache.getInstance(this).lastLoginPhone();
        if (!TextUtils.isEmpty(input)) {
            // For example, "Canada-1-5550100" splits into three fields and fills name, code and
            // number. A value with an extra '-', or a trailing empty part such as "Canada-1-"
            // (split drops trailing empties), does not give three fields, so it is ignored and the
            // defaults stay.
            String[] fields = input.split("-");
            if (fields.length == 3) {
                phoneAccPwdLayout.setCountryName(fields[0]);
                phoneAccPwdLayout.setCountryCode(fields[1]);
                phoneAccPwdLayout.setAccount(fields[2]);
            }
        }
        // messageCallback is a field initializer, so it is already set when this runs. The handler
        // must exist before any check finishes, because AccountCheckCallback posts to it.
        mainHandler = new Handler(Looper.getMainLooper(), messageCallback);
        accountChecker = AppHelper.createLoginRunner(104);
        ThreadPool.execute2(new PhonePickRunner(this));
        loginPending = true;
        showLoginError(phoneAccPwdLayout);
        AppHelper.reportRegisteredBindMe(1, 0, 0, "");
        AppHelper.loginTypeToByte(104);
    }

    /**
     * The back event is reported before the checks, so it is counted even when the press is
     * ignored. The press is ignored while the bottom button is loading. It is also ignored when
     * SupportHelper.isExpired(timestamp) is true. Otherwise the dialog is shown instead of
     * finishing directly.
     */
    @Override
    public void onBackPressed() {
        AppHelper.reportRegisteredBindMe(1, 4, 0, "");
        AppHelper.loginTypeToByte(104);
        if (bottomButton.isLoading()) {
            return;
        }
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        NotiShowConfig.createPhoneLoginBreakDialog(this, new PhoneActMessageListener(this)).show();

    }

    /**
     * Request code that requestPhonePick2 passes to the hint picker and that onActivityResult
     * matches.
     */
    public static final int LOGIN_PHONE_PICK = 2003;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Runs for every request code, including the ones handed to the superclass.
        dismissTip();
        switch(requestCode) {
        case LOGIN_PHONE_PICK:
            if (resultCode == Activity.RESULT_OK) {
                // Obtain the phone number from the result
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                // the id may come with a '+' prefix, which is dropped
                if (credential != null && !TextUtils.isEmpty(credential.getId())) {
                    LogHelper.d(TAG, "onActivityResult() : requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], credential.getId() = [" + credential.getId() + "]");
                    if (phoneAccPwdLayout != null) {
                        // For example, an id of "+15550100" becomes "15550100".
                        String phoneNum = credential.getId();
                        if (TextUtils.isEmpty(phoneNum)) {
                            phoneNum = "";
                        } else if (phoneNum.startsWith("+")) {
                            phoneNum = phoneNum.substring(1);
                        }
                        // Remembered so a later Continue click can tell whether the user kept the
                        // picked number.
                        lastAccount = phoneNum;
                        phoneAccPwdLayout.setAccount(lastAccount);
                    }
                }
            }
            break;
        // Country selection result: both country_code_key and country_name_key must be non-empty,
        // otherwise the current country is left unchanged.
        case 2305:
            if (resultCode == Activity.RESULT_OK) {

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String countryCode = bundle.getString("country_code_key");
                    String countryName = bundle.getString("country_name_key");
                    if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)) {
                        phoneAccPwdLayout.setCountryName(countryName);
                        phoneAccPwdLayout.setCountryCode(countryCode);
                    }
                }
            }
            break;
        default:
            // Any other request code is passed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }

    }


    /**
     * Asks for phone-number hints through the credentials API and launches the picker under
     * LOGIN_PHONE_PICK. The chosen number arrives in onActivityResult. If sending the intent
     * fails, the error is only logged and the number field is left unchanged.
     */
    public final void requestPhonePick2() {
        LogHelper.d(TAG, "requestPhonePick() mGoogleApiClient = " + googleApiClient);
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();
        }

        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setPrompt(2)
                        .build())
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(
                googleApiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), LOGIN_PHONE_PICK,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            LogHelper.d(TAG, "requestPhonePick() e: " + e.getMessage());
        }
    }

    /**
     * Receives the messages that AccountCheckTask sends for known result codes. Returning true
     * marks each message handled, unknown ones included.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The controls are restored before the finishing check, so the loading state is
            // cleared even when the activity is closing.
            bottomButton.hideLoading();
            thirdLoginLayout.setClickable(true);
            if (isFinishing()) {
                return true;
            }
            switch(msg.what) {
            case 102:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                AppHelper.reportRegisteredBindMe(1, 1, 2, "");
                AppHelper.reportRegisteredBindMe(1, 2, 0, "");
                // Opens the code screen with the values now in the input layout, not the
                // AccountInfo snapshot taken in submitAccount, along with loginFrom and the fixed
                // value 2.
                PhoneVcodeAct.start(PhoneAct.this, phoneAccPwdLayout.getCountryName(), phoneAccPwdLayout.getCountryCode(), phoneAccPwdLayout.getAccount(), loginFrom, 2);
                break;
            case 103:
                ErrorToast.Companion.getInstance().showResource(R.string.server_exception,
                                                      new ErrorToast.ErrData(2, -1, 10023));
                trackLoginService();
                break;
            case 101:
                navigateToPhoneLogin();
                break;

            default:
                break;
            }
            return true;
        }

    };

    /**
     * Reports event value 3 and opens PhoneLoginAct with the current country name, country code,
     * number and loginFrom.
     */
    public final void navigateToPhoneLogin() {
        AppHelper.reportRegisteredBindMe(1, 1, 3, "");
        PhoneLoginAct.startPhoneLogin(this, phoneAccPwdLayout.getCountryName(), phoneAccPwdLayout.getCountryCode(), phoneAccPwdLayout.getAccount(), loginFrom);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped while SupportHelper.isExpired(timestamp) is true; an accepted click
        // records the time, and AccountCheckTask later measures the check's duration from it.
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        int id = view.getId();
        switch(id) {
        case R.id.btn_bottom:
            String account = "";
            if (phoneAccPwdLayout != null) {
                account = phoneAccPwdLayout.getAccount();
            }
            int remember = 0;
            if (phoneAccPwdLayout != null) {
                String currentAccount = phoneAccPwdLayout.getAccount();
                // remember becomes 1 only when a picked number exists and the input still equals
                // it, and that selects event value 5; a typed or edited number gives 6.
                if (!TextUtils.isEmpty(lastAccount) && TextUtils.equals(currentAccount, lastAccount)) {
                    remember = 1;
                }
            }
            // Only the first six characters of the number are reported: "15550100" gives "155501",
            // "12345" is sent whole, and an empty input sends "".
            AppHelper.reportRegisteredBindMe(1, 1, remember == 1 ? 5 : 6, !TextUtils.isEmpty(account) ? (account.length() <= 6 ? account : account.substring(0, 6)) : "");
            //校验手机号码
            if (AppHelper.needCheckPhoneNumber(phoneAccPwdLayout.getCountryName())) {
                String phoneNumer = AppHelper.joinPhoneNumber(phoneAccPwdLayout.getCountryCode(), phoneAccPwdLayout.getAccount());
                boolean validCheck = AppHelper.isValidPhoneNumber(phoneNumer);
                if (!validCheck) {
                    if (invalidTipContainer != null) {
                        invalidTipContainer.setVisibility(View.VISIBLE);
                    }
                    if (invalidTipView != null) {
                        invalidTipView.setTipText(R.string.phone_number_invalid_tip);
                    }
                } else {
                    submitAccount();
                }
            } else {
                submitAccount();
            }
            break;


        default:
            break;
        }

    }

    public final void submitAccount() {
        // When hasInputError() returns false, only event (1,1,1) is reported and no check starts;
        // the check proceeds only when it returns true.
        if (!phoneAccPwdLayout.hasInputError()) {
            AppHelper.reportRegisteredBindMe(1, 1, 1, "");
            return;
        }
        // The button shows loading and third-party login is blocked until the result comes back.
        // AccountCheckTask's default branch or messageCallback undoes both.
        hideKeyboard();
        bottomButton.showLoading();
        thirdLoginLayout.setClickable(false);
        // The check gets the clone() of the current session account, with countryCode and phone
        // overwritten from the inputs. AccountCheckTask reads them back for its report.
        AccountInfo checkInfo = UserSession.instance.getCurrentAccount().clone();
        checkInfo.countryCode = phoneAccPwdLayout.getCountryCode();
        checkInfo.phone = phoneAccPwdLayout.getAccount();
        AccountCheckCallback accountCheckCallback = new AccountCheckCallback(this, checkInfo);
        // The result comes back through AccountCheckCallback.onResult, which posts it to
        // mainHandler.
        accountChecker.checkLoginAsync(checkInfo, accountCheckCallback);

    }

}
