/*
 * Asks for the email of an account whose password was forgotten. onCreate hides the password
 * field, disables the Next button and hands that button to ForgetEmailPwdInputListener, which
 * reacts to edits. onClick checks the input and passes a cloned account info carrying that email
 * to LoginFlow.checkLoginAsync, and ForgetEmailAccountCallback handles the outcome. Clicks use the
 * same stored-timestamp debounce as the other login pages.
 */
package com.app.user.login.view.activity;

import android.os.Bundle;
import android.view.View;

import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.share.SupportHelper;
import app.api.UserSession.AccountManagerHolder;
import app.user.login.callback.ForgetEmailAccountCallback;
import app.user.login.callback.ForgetEmailPwdInputListener;
import app.user.login.callback.ForgetEmailPwdTitleListener;

import com.app.BloodEyeApplication;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.EmailAccPwdLayout;
import com.app.user.login.view.ui.LoginCommonLayout;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.RegisterInvalidTipView;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public class ForgetEmailPwdAct extends LoginBaseAct implements View.OnClickListener {

    public RegisterInvalidTipView tipView;

    public EmailAccPwdLayout accountLayout;

    public LoginCommonLayout commonLayout;

    public LoginFlow accountManager;

    @Override
    public void onClick(View v) {
        // A click is ignored while SupportHelper.isExpired holds for the previous click time;
        // otherwise the new time is recorded.
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();

        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_bottom:
                // Invalid input does nothing; valid input hides the keyboard and shows the loading
                // message before the asynchronous check starts.
                if (accountLayout.isInputValid()) {
                    hideSoftInput();
                    showLoadingMessage();
                    AccountInfo info = AccountManagerHolder.getAccountInfo().clone();
                    info.email = accountLayout.getAccount();
                    accountManager.checkLoginAsync(info, new ForgetEmailAccountCallback(this));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forget_pwd_email);
        readPageFrom();

        String titleText = BloodEyeApplication.instance.getString(R.string.login_act_forget);
        commonLayout = (LoginCommonLayout) findViewById(R.id.layout_common_view);
        commonLayout.setIconRes(R.drawable.login_fun_phone_email_icon).setTitle(titleText);

        RegisterBottomButton bottomButton = (RegisterBottomButton) findViewById(R.id.btn_bottom);
        // The button starts disabled; enabling it is left to the input listener created below,
        // which is given this button.
        bottomButton.setEnabled(false);
        bottomButton.setBtnText(getString(R.string.next));
        bottomButton.setOnClickListener(this);

        tipView = (RegisterInvalidTipView) findViewById(R.id.view_invalid_tip);

        TitleLayout titleView = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleView.setBackBtnVisibility(View.VISIBLE);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setTitleClickListener(new ForgetEmailPwdTitleListener(this));

        accountLayout = (EmailAccPwdLayout) findViewById(R.id.layout_email_account_password);
        // Only the email field is used here, so the password row is hidden and no status icon is
        // drawn.
        accountLayout.setPasswordLayoutVisibility(View.GONE);
        accountLayout.setNeedShowStatusIcon(false);
        accountLayout.setOnEmailListener(new ForgetEmailPwdInputListener(this, bottomButton));
        accountManager = AppHelper.createLoginRunner(108);
        // Setting this makes LoginBaseAct show the soft keyboard on resume and hide it on stop.
        loginPending = true;
        addTouchView(accountLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
