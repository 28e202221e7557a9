/*
 * Shows the email-verification step of the login flow. start packs the email, password, origin and
 * auto flag into an intent, and onCreate reads them back, builds a styled hint naming the address
 * and wires three clickable views to onClick. The verify button clones the shared account info,
 * fills in the email and password, places verifyToken on the LoginFlow as pendingToken and starts
 * a login whose result goes to an EmailVerifyResultCallback. Resend asks EmailLoginRunner for a
 * mail through EmailVerifySendCallback, and the other-ways link clears stored email credentials
 * and returns to LoginMainAct. Email, password and the auto flag survive recreation through the
 * saved-instance bundle, under the same keys the intent uses.
 */
package com.app.user.login.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import app.context.AppState;
import app.hostcheck.AppHelper;
import app.login.flow.LoginFlow;
import app.share.SupportHelper;
import app.api.UserSession.AccountManagerHolder;
import app.user.login.callback.EmailVerifyResultCallback;
import app.user.login.callback.EmailVerifySendCallback;
import app.user.login.callback.EmailVerifyTitleListener;

import com.app.live.activity.BaseActivity;
import com.app.live.login.email.EmailLoginRunner;
import com.app.user.account.AccountInfo;
import com.app.user.login.view.ui.RegisterBottomButton;
import com.app.user.login.view.ui.TitleLayout;
import com.joyinme.cheezlive.R;

public class EmailVerifyAct extends LoginBaseAct implements View.OnClickListener {

    public String verifyToken;
    public String email = "";
    public String password = "";
    public boolean autoNext = false;
    public RegisterBottomButton bottomButton;
    public LoginFlow accountManager;

    /**
     * A null context returns without launching anything. The extra keys must match those read by
     * readPageFrom here and in LoginBaseAct, or the values never reach the page.
     */
    public static void start(Context context, String email, String password, int from, boolean auto) {
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(context, EmailVerifyAct.class);
        intent.putExtra("LOGIN_PARAM_FROM", from);
        intent.putExtra("LOGIN_PARAM_AUTO_NEXT", auto);
        intent.putExtra("LOGIN_PARAM_EMAIL", email);
        intent.putExtra("LOGIN_PARAM_PASSWORD", password);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while SupportHelper.isExpired holds for the last stored click time;
        // otherwise that time is refreshed before the click is dispatched.
        if (SupportHelper.isExpired(timestamp)) {
            return;
        }
        timestamp = System.currentTimeMillis();

        int viewId = v.getId();

        switch (viewId) {
            case R.id.btn_verify:
                AppHelper.reportRegisteredVerEmail(1, 0);
                showLoadingMessage();
                // The request is built on a clone of the shared account info, and verifyToken is
                // set on accountManager before startLogin runs.
                AccountInfo info = AccountManagerHolder.getAccountInfo().clone();
                info.email = email;
                info.password = password;
                accountManager.pendingToken = verifyToken;
                accountManager.startLogin(this, info, new EmailVerifyResultCallback(this), false);

                break;
            case R.id.txt_resend:
                AppHelper.reportRegisteredVerEmail(2, 0);
                showLoadingMessage();
                EmailLoginRunner.resetPassword(email, 0, 0
                 , new EmailVerifySendCallback(this));
                break;
            case R.id.txt_other_ways_login:
                AppHelper.reportRegisteredVerEmail(3, 0);
                // Stored email credentials are cleared before the main login page is relaunched
                // and this page is closed.
                EmailLoginRunner.clearEmailCredentials();
                LoginMainAct.launchLoginWithFlag(this, 0, 6);
                finishWithTransition();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_email_verify);
        // readPageFrom already ran once through LoginBaseAct.onCreate, because the override is
        // dispatched virtually, so this call repeats the same intent reads. Missing extras leave
        // email and password null, which the isEmpty guard below tolerates.
        readPageFrom();

        TitleLayout titleView = (TitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleView.setBackBtnVisibility(View.VISIBLE);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setTitleClickListener(new EmailVerifyTitleListener(this));
        findViewById(R.id.txt_other_ways_login).setOnClickListener(this);
        findViewById(R.id.txt_resend).setOnClickListener(this);
        bottomButton = (RegisterBottomButton) findViewById(R.id.btn_verify);
        bottomButton.setBtnText(getString(R.string.login));
        bottomButton.setOnClickListener(this);
        accountManager = AppHelper.createLoginRunner(108);

        if (!TextUtils.isEmpty(email)) {
            String sendEmailStr = getString(R.string.send_email) + " ";
            String emailStr = email;
            String hintStr = getString(R.string.verify_email_hint_new);
            String msg = sendEmailStr + emailStr + hintStr;
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new TypefaceSpan("sans-serif"), 0, sendEmailStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), sendEmailStr.length(), sendEmailStr.length() + emailStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("sans-serif"), sendEmailStr.length() + emailStr.length(), sendEmailStr.length() + emailStr.length() + hintStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            String activate = "Activate Now";
            // Only a match after the first character is coloured, since a match at index 0 fails
            // the index check.
            if (msg.contains(activate)) {
                int index = msg.indexOf(activate);
                if (index > 0) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(AppState.context.getResources().getColor(R.color.color_theme1_ff));
                    spannableString.setSpan(fcs, index, index + activate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            ((TextView) findViewById(R.id.txt_hint)).setText(spannableString);
        }

        // With the auto flag set, login starts as soon as the page is built, going through the
        // same click path and debounce as a tap.
        if (autoNext) {
            bottomButton.performClick();
        }
        AppHelper.reportRegisteredVerEmail(0, 0);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Each restart after the page was stopped re-runs the verify click, which starts another
        // login attempt subject to the onClick debounce.
        bottomButton.performClick();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so restored values replace the intent's values for later
        // clicks, but the hint and the auto click have already used the intent values.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            email = savedInstanceState.getString("LOGIN_PARAM_EMAIL");
            password = savedInstanceState.getString("LOGIN_PARAM_PASSWORD");
            autoNext = savedInstanceState.getBoolean("LOGIN_PARAM_AUTO_NEXT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("LOGIN_PARAM_EMAIL", email);
            outState.putString("LOGIN_PARAM_PASSWORD", password);
            outState.putBoolean("LOGIN_PARAM_AUTO_NEXT", autoNext);
        }
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = this.getIntent();
        if (intent != null) {
            email = intent.getStringExtra("LOGIN_PARAM_EMAIL");
            password = intent.getStringExtra("LOGIN_PARAM_PASSWORD");
            autoNext = intent.getBooleanExtra("LOGIN_PARAM_AUTO_NEXT", false);
        }

        return super.readPageFrom();
    }

}
