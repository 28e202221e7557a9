/*
 * Screen where the user sets or resets a password, with behaviour chosen by the integer loginType
 * taken from the launching intent: types 1 and 2 hide the back button, types 3 and 4 show it, and
 * each type gets its own title. When the next button is enabled and accPwdLayout.hasInputError()
 * returns true, the click clones the session account and fills in the typed password, plus country
 * and phone for types 3 and 4. Type 3 then goes through a login runner; every other type goes
 * through PhoneLoginRunner.resetPassword, and callback objects handle the result. Back handling
 * also branches on loginType. The next-button handler and handleBack share the inherited timestamp
 * field to drop repeated taps.
 */
package com.app.user.login.view.activity.bindphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.net.callback.ResultCallback;
import app.share.SupportHelper;
import app.user.login.bindphone.callback.ResetPasswordCallback;
import app.user.login.bindphone.callback.SetPwdInputListener;
import app.user.login.bindphone.callback.SetPwdRegisterCallback;
import app.user.login.bindphone.callback.SetPwdTitleListener;

import com.app.live.activity.BaseActivity;
import com.app.live.login.phone.PhoneLoginRunner;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.datum.activity.NickNameWriteActivity;
import com.app.user.login.view.activity.AbstractThirdLoginAct;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.PhoneAccPwdLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public class SetPwdAct extends AbstractThirdLoginAct {
    //******************intent传参******************//
    public String countryName = "";
    public String countryCode = "";
    public String phone = "";
    /**
     * Defaults to 1 when the intent has no LOGIN_PARAM_TYPE. Values 1 to 4 pick the title, the
     * request sent and the back behaviour. Any other value leaves the title untouched and makes
     * back do nothing.
     */
    public int loginType;
    /**
     * Handed to the login runner as pendingToken in the type 3 flow.
     */
    public String reportTag;

    //******************UI******************//
    //公共布局
    public LoginCommonLayout commonLayout;
    //输入无效提示View
    public RegisterInvalidTipView invalidTipView;
    //手机号、密码布局
    public PhoneAccPwdLayout accPwdLayout;
    //下一步按钮
    public RegisterBottomButton nextButton;
    /**
     * Taken at the end of onCreate and read only to compute the analytics source for types 1 and
     * 2. The click handler builds its own clone for the request.
     */
    public AccountInfo accountInfo;

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if(null != intent) {
            loginType = intent.getIntExtra("LOGIN_PARAM_TYPE", 1);
            countryName = intent.getStringExtra("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = intent.getStringExtra("LOGIN_PARAM_COUNTRY_CODE");
            phone = intent.getStringExtra("LOGIN_PARAM_PHONE");
        }
        // Reads the extras before delegating, so the base class sees the same intent after the
        // fields are set.
        return super.readPageFrom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState){
            // Uses the same keys as the intent extras, so onRestoreInstanceState can read the
            // values back by the same names.
            outState.putInt("LOGIN_PARAM_TYPE",loginType);
            outState.putString("LOGIN_PARAM_COUNTRY_NAME",countryName);
            outState.putString("LOGIN_PARAM_COUNTRY_CODE",countryCode);
            outState.putString("LOGIN_PARAM_PHONE",phone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(null != savedInstanceState){
            // Android calls this after onCreate, so restored values affect later clicks and back
            // presses, not the title and buttons set up in onCreate.
            loginType = savedInstanceState.getInt("LOGIN_PARAM_TYPE");
            countryName = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_NAME");
            countryCode = savedInstanceState.getString("LOGIN_PARAM_COUNTRY_CODE");
            phone = savedInstanceState.getString("LOGIN_PARAM_PHONE");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_pwd);
        // Must run before the title branch below, which depends on loginType.
        readPageFrom();

        commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.icon_cheez_login_left_3);
        TitleLayout titleLayout = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.setTitleClickListener(new SetPwdTitleListener(this));

        if(loginType == 1 || loginType == 2){
            titleLayout.setBackBtnVisibility(View.GONE);
            titleLayout.setRightBtnVisibility(View.GONE);
            commonLayout.setTitleRes(R.string.connect_phone);
        }else if(loginType == 3){
            titleLayout.setBackBtnVisibility(View.VISIBLE);
            titleLayout.setRightBtnVisibility(View.GONE);
            commonLayout.setTitleRes(R.string.login_phone_password_set);
        }else if(loginType == 4){
            titleLayout.setBackBtnVisibility(View.VISIBLE);
            titleLayout.setRightBtnVisibility(View.GONE);
            commonLayout.setTitleRes(R.string.reset_password);
        }

        invalidTipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);
        accPwdLayout = (PhoneAccPwdLayout)findViewById(R.id.layout_account);
        // Only the password is entered here; the phone part of the shared layout is hidden.
        accPwdLayout.setPasswordVisibility(false);
        accPwdLayout.setPhoneLayoutVisibility(View.GONE);
        accPwdLayout.setOnPhoneListener(new SetPwdInputListener(this));

        nextButton = (RegisterBottomButton)findViewById(R.id.btn_next);
        nextButton.setBtnText(R.string.login_continue);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap filter shared with handleBack: when SupportHelper.isExpired(timestamp) is
                // true the tap is dropped, otherwise this tap's time is recorded.
                if (SupportHelper.isExpired(timestamp)) {
                    return;
                }
                timestamp = System.currentTimeMillis();
                // The first argument is 3 for type 4 and 1 for type 3. The second argument is 0
                // when the screen opens, 1 on this click and 2 on back.
                if (loginType == 4) {
                    AppHelper.reportRegisteredPasswordMe(3, 1);
                }else if (loginType == 3) {
                    AppHelper.reportRegisteredPasswordMe(1, 1);
                }
                if (accountInfo != null) {
                    if (loginType == 1 || loginType == 2) {
                        // For example, type 2 gives kid 2, and source is the code AppHelper
                        // derives from the account's own loginType.
                        int kid = loginType == 1 ? 1 : 2;
                        int source = AppHelper.loginTypeToCode(accountInfo.loginType);
                        ReportEvent event = new KewlReport("kewl_registered_password_button");
                        event.params.put("kid", Integer.valueOf(kid));
                        event.params.put("source", Integer.valueOf(source));
                        event.flush();
                    }
                }
                // The analytics above run before this check, so they fire even when the button is
                // disabled.
                if (nextButton.isEnabled()) {
                    if (accPwdLayout.hasInputError()) {
                        hideSoftInput();
                        showLoadingMessage();
                        if (loginType == 3) {
                            // Edits go to a clone, not the session object itself.
                            AccountInfo info = UserSession.instance.getAccount().clone();
                            info.countryName = countryName;
                            info.countryCode = countryCode;
                            info.phone = phone;
                            info.password = accPwdLayout.getPassword();
                            LoginFlow runner = AppHelper.createLoginRunner(106);
                            runner.pendingToken = reportTag;
                            // The last argument is passed as false; SetPwdRegisterCallback
                            // receives the same info object that was sent.
                            runner.startLogin(SetPwdAct.this,info, new SetPwdRegisterCallback(SetPwdAct.this,info),false);

                        } else {
                            AccountInfo info = UserSession.instance.getAccount().clone();
                            // Types 1 and 2 send only the new password on top of the cloned
                            // account. Type 4 also sends the country and phone that came in with
                            // the intent.
                            if (loginType == 2 || loginType == 1) {

                                info.password = accPwdLayout.getPassword();
                            } else if (loginType == 4) {

                                info.countryName = countryName;
                                info.countryCode = countryCode;
                                info.phone = phone;
                                info.password = accPwdLayout.getPassword();
                            }
                            // Reached for types 1, 2 and 4 and for any unlisted type; the outcome
                            // goes to ResetPasswordCallback.
                            PhoneLoginRunner.resetPassword(info, new ResetPasswordCallback(SetPwdAct.this));
                        }
                    }
                }
            }
        });

        // Assigned after the click listener is registered; this is fine because the listener reads
        // the field only when clicked.
        accountInfo=UserSession.instance.getAccount().clone();
        if (accountInfo != null) {
            if (loginType == 1 || loginType == 2) {
                int kid = loginType == 1 ? 1 : 2;
                int source = AppHelper.loginTypeToCode(accountInfo.loginType);
                AppHelper.reportRegisteredPassword(kid, source);
            }
        }

        loginPending = true;

        addTouchView(accPwdLayout);

        if (loginType == 4) {
            AppHelper.reportRegisteredPasswordMe(3, 0);
        }else if (loginType == 3) {
            AppHelper.reportRegisteredPasswordMe(1, 0);
        }
    }

    /**
     * All three helpers forward status and autoLogin unchanged to startThirdPartyLogin. The type 3
     * back dialog calls them with 101, 102 and 103.
     */
    public static void dispatchAction(SetPwdAct act, int status, boolean autoLogin) {
        act.startThirdPartyLogin(status, autoLogin);
    }

    public static void dispatchActionDelayed(SetPwdAct act, int status, boolean autoLogin) {
        act.startThirdPartyLogin(status, autoLogin);
    }

    public static void dispatchActionRetry(SetPwdAct act, int status, boolean autoLogin) {
        act.startThirdPartyLogin(status, autoLogin);
    }

    /**
     * LinkMovementMethod makes any links in the tip text clickable, and the transparent highlight
     * stops a tapped link from being tinted.
     */
    public static void showTip(SetPwdAct act, String text) {
        TextView tipTv = act.invalidTipView.getTipTv();
        tipTv.setText(text);
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(act.getResources().getColor(R.color.transparent));
        act.invalidTipView.setTipType(RegisterInvalidTipView.TipType.NORMAL);
    }

    /**
     * Only calls trackLoginService; type and status do not change what it does.
     */
    public static void restartTimer(SetPwdAct act, int type, int status) {
        act.trackLoginService();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only in the branches of
        // handleBack that finish it.
        handleBack();
    }

    public final void handleBack() {
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();
        if (loginType == 4) {
            AppHelper.reportRegisteredPasswordMe(3, 2);
        }else if (loginType == 3) {
            AppHelper.reportRegisteredPasswordMe(1, 2);
        }
        // Type 1 opens the nickname screen without finishing this one. Type 2 finishes with
        // RESULT_CANCELED. Type 3 asks first through a dialog. Type 4 simply finishes.
        if(loginType == 1){
			NickNameWriteActivity.start(this, loginFrom);

        }else if(loginType == 2){
            // With FLAG_ACTIVITY_FORWARD_RESULT set in startWithType, this cancel result reaches
            // the activity that started the launcher.
            setResult(Activity.RESULT_CANCELED);
            finishWithTransition();
        }else if(loginType == 3){
            NotiShowConfig.createPhoneLoginBreakDialog(this, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object result) {
                    // Result 1 closes the screen, and 1001, 1002 and 1003 start third-party login
                    // with status 102, 101 and 103. Any other result leaves the screen open.
                    switch (resultCode) {
                        case 1:
                            finishWithTransition();
                            break;
                        case 1001:
                            dispatchActionRetry(SetPwdAct.this, 102, false);
                            break;
                        case 1002:
                            dispatchAction(SetPwdAct.this, 101, false);
                            break;
                        case 1003:
                            dispatchActionDelayed(SetPwdAct.this, 103, false);
                            break;
                    }
                }
            }).show();
        }else if(loginType == 4){
            finishWithTransition();
        }

    }

    public static void startWithType(Context context,int loginType){
        Intent intent = BaseActivity.createIntent(context,SetPwdAct.class);
        // Forwarding the result lets type 2 hand its result back past the launching activity.
        if(loginType == 2){
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
        intent.putExtra("LOGIN_PARAM_TYPE",loginType);
        context.startActivity(intent);
    }

    /**
     * Carries the country and phone that types 3 and 4 copy into their requests; the from value
     * goes in as LOGIN_PARAM_FROM.
     */
    public static void startWithPhone(Context context, String country, String countryCode, String phone,
                                      int loginType, int from) {
        Intent intent = BaseActivity.createIntent(context, SetPwdAct.class);
        intent.putExtra("LOGIN_PARAM_COUNTRY_NAME", country);
        intent.putExtra("LOGIN_PARAM_COUNTRY_CODE", countryCode);
        intent.putExtra("LOGIN_PARAM_PHONE", phone);
        intent.putExtra("LOGIN_PARAM_TYPE", loginType);
        intent.putExtra("LOGIN_PARAM_FROM", from);
        context.startActivity(intent);
    }
}
