/*
 * Runs a two-step email binding screen: onCreate puts the email-input fragment into the
 * email_bind_frm container, and a later status swaps in the verification-code fragment in the same
 * container. Both fragments receive the same bindStatusListener, which turns each reported status
 * into showing or hiding the warning tip, switching pages, or finishing. On full success the
 * activity returns result code 3 to the caller that opened it with start().
 */
package com.app.user.account.social.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.live.activity.BaseActivity;
import com.app.user.account.social.view.ui.EmailBindInputemailFrg;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;
import com.app.user.account.social.view.ui.EmailBindWarningTipView;
import com.joyinme.cheezlive.R;

public class EmailBindActivity extends BaseActivity {
    /**
     * Branches on the status ordinal, so each case depends on the declaration order of BindStatus:
     * 0 is E_FORMAT_ERROR and 8 is E_GET_GOLD_ERROR.
     */
    public BindStatusListener2 bindStatusListener = new BindStatusListener2() {
        @Override
        public void onBindStatus(BindStatus bindStatus) {
            int ordinal = bindStatus.ordinal();
            if (ordinal == 0) {
                // The tip is made visible before its text is set.
                EmailBindActivity.this.warningTip.setVisibility(View.VISIBLE);
                EmailBindWarningTipView tipView = EmailBindActivity.this.warningTip;
                EmailBindActivity emailBindActivity = EmailBindActivity.this;
                tipView.showTip(emailBindActivity.getString(R.string.account_password_layout_error_account));
            } else if (ordinal == 1) {
                EmailBindActivity.this.warningTip.setVisibility(View.VISIBLE);
                EmailBindWarningTipView tipView2 = EmailBindActivity.this.warningTip;
                EmailBindActivity emailBindActivity2 = EmailBindActivity.this;
                tipView2.showTip(emailBindActivity2.getString(R.string.email_bind_checkcode_error));
            } else if (ordinal == 2 || ordinal == 3) {
                // E_DELET_ALL and E_INPUT_CHANGE both clear the warning.
                EmailBindActivity.this.warningTip.hideTip();
            } else if (ordinal == 4) {
                EmailBindActivity.this.warningTip.setVisibility(View.VISIBLE);
                EmailBindWarningTipView tipView3 = EmailBindActivity.this.warningTip;
                EmailBindActivity emailBindActivity3 = EmailBindActivity.this;
                tipView3.showTip(emailBindActivity3.getString(R.string.no_result));
            } else if (ordinal == 5) {
                // E_OPENVERIFI_PAGE moves to the second step through the static helper.
                EmailBindActivity.openVerifyCode(EmailBindActivity.this);
            } else if (ordinal == 6) {
                EmailBindActivity.this.warningTip.setVisibility(View.VISIBLE);
                EmailBindWarningTipView tipView4 = EmailBindActivity.this.warningTip;
                EmailBindActivity emailBindActivity4 = EmailBindActivity.this;
                tipView4.showTip(emailBindActivity4.getString(R.string.emial_bind_error));
            } else if (ordinal == 7) {
                Intent intent = new Intent();
                intent.putExtra("result", "ok");
                // The caller sees result code 3 with the extra result=ok, while E_GET_GOLD_ERROR
                // below finishes without setting any result.
                EmailBindActivity.this.setResult(3, intent);
                EmailBindActivity.this.finishWithTransition();
            } else if (ordinal == 8) {
                EmailBindActivity.this.finishWithTransition();
            }
        }
    };
    /**
     * Starts as an empty string, not null, until setEmail is called.
     */
    public String email = "";
    public InputMethodManager imm;
    public EmailBindWarningTipView warningTip = null;

    /**
     * Reordering or inserting constants changes which branch of the listener runs, because the
     * listener compares ordinals.
     */
    public enum BindStatus {
        E_FORMAT_ERROR,
        E_VERIFICODE_ERROR,
        E_DELET_ALL,
        E_INPUT_CHANGE,
        E_NOT_SEND,
        E_OPENVERIFI_PAGE,
        E_BIND_ERROR,
        E_ALL_SUCCESS,
        E_GET_GOLD_ERROR
    }

    public interface BindStatusListener2 {
        void onBindStatus(BindStatus bindStatus);
    }

    public void setEmail(String str) {
        this.email = str;
    }

    public String getEmail() {
        return this.email;
    }

    public static void openVerifyCode(EmailBindActivity emailBindActivity) {
        emailBindActivity.showVerifyCodeFragment();
    }

    /**
     * Replacing inside the same container removes the input fragment, and because no back-stack
     * entry is added, back does not return to it. commitAllowingStateLoss does not throw if state
     * was already saved, but the change can then be lost on restore.
     */
    public final void showVerifyCodeFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        EmailBindVerifiCodeFrg emailBindVerifiCodeFrg = new EmailBindVerifiCodeFrg();
        emailBindVerifiCodeFrg.setBindStatusListener(this.bindStatusListener);
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.email_bind_frm, emailBindVerifiCodeFrg);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * A null activity is ignored. i is the request code passed back to the calling activity's
     * onActivityResult.
     */
    public static void start(Activity activity, int i) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, EmailBindActivity.class), i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_email_bind);
        this.warningTip = (EmailBindWarningTipView) findViewById(R.id.email_bind_warning);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        this.imm = (InputMethodManager) getSystemService("input_method");
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        EmailBindInputemailFrg emailBindInputemailFrg = new EmailBindInputemailFrg();
        emailBindInputemailFrg.setBindStatusListener(this.bindStatusListener);
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        beginTransaction.replace(R.id.email_bind_frm, emailBindInputemailFrg);
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // This hides the keyboard on a
        // touch that no child view consumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            this.imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Finishes with the same transition as the listener's exit statuses, without setting a result.
     */
    public void goBack() {
        finishWithTransition();
    }
}
