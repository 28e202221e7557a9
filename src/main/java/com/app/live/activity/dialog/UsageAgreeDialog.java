/*
 * Shows a blocking consent dialog for the service terms. It fills the screen, cannot be cancelled
 * by back or an outside tap, and closes only through the agree button, which first reports result
 * 1 to the ResultCallback. The disagree button opens a non-cancellable AlertDialog2 whose OK and
 * dismiss listeners receive this dialog. onCreate builds the body from a template holding the two
 * localized policy names, then places tap spans over each name and over a fixed address string.
 */
package com.app.live.activity.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.callback.ResultCallback;
import app.live.dialog.helper.UsageAgreeClickListener;
import app.live.dialog.helper.UsageAgreeDismissListener;
import app.live.dialog.helper.UsageAgreeFirstLinkSpan;
import app.live.dialog.helper.UsageAgreeNoOpSpan;
import app.live.dialog.helper.UsageAgreeSecondLinkSpan;
import app.alertdialog.AlertDialog2;
import app.alertdialog.ManagedDialog;

import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

public class UsageAgreeDialog extends ManagedDialog implements View.OnClickListener {
    public Context context;
    /**
     * May be null; agree then only dismisses.
     */
    public ResultCallback listener;
    public TextView agreeText;
    public TextView disagreeText;
    public TextView contentText;

    public UsageAgreeDialog(@NonNull Context context, ResultCallback callback) {
        super(context, R.style.christmasResultDialog);
        this.context = context;
        this.listener = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_tv:
                if (this.listener != null) {
                    this.listener.onResult(1, null);
                }

                dismiss();
                break;
            case R.id.disagree_tv:
                // Only one tip dialog is shown at a time. A new one is built each time the
                // previous one is gone or hidden.
                if (this.policyDialog == null || !this.policyDialog.isShowing()) {
                    AlertDialog2.Builder builder = new AlertDialog2.Builder(context);
                    builder.setMessage(R.string.policy_tips_dialog_content);
                    builder.setPositiveButton(R.string.ok, new UsageAgreeClickListener(this));
                    this.policyDialog = builder.create();
                    this.policyDialog.setCancelable(false);
                    this.policyDialog.setCanceledOnTouchOutside(false);
                    this.policyDialog.userDismissListener = new UsageAgreeDismissListener(this);
                    this.policyDialog.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_usage_agree);
        this.agreeText = (TextView) findViewById(R.id.agree_tv);
        this.disagreeText = (TextView) findViewById(R.id.disagree_tv);
        this.contentText = (TextView) findViewById(R.id.content);
        this.agreeText.setOnClickListener(this);
        this.disagreeText.setOnClickListener(this);
        // Together with the next line, this stops back presses and outside taps from closing the
        // dialog, so the user has to choose.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            // Full-screen window; the layout itself positions the visible card.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        if (null != contentText) {
            int segment = Color.parseColor("#666666");
            ForegroundColorSpan segmentSpan = new ForegroundColorSpan(segment);
            String first = BloodEyeApplication.instance.getString(R.string.policy_login_term_of_service);
            String second = BloodEyeApplication.instance.getString(R.string.policy_login_privacy_policy);
            String tipText = BloodEyeApplication.instance.getString(R.string.dialog_usage_tip, first, second);

            SpannableString spannableString = new SpannableString(tipText);
            // The grey colour covers the whole text first, and the link spans are layered over
            // their parts afterwards.
            spannableString.setSpan(segmentSpan, 0, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 用户协议
            int firstStart = tipText.indexOf(first);
            if (firstStart >= 0) {
                spannableString.setSpan(new UsageAgreeFirstLinkSpan(this), firstStart, firstStart + first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 隐私政策
            int secondStart = tipText.indexOf(second);
            if (secondStart >= 0) {
                spannableString.setSpan(new UsageAgreeSecondLinkSpan(this), secondStart, secondStart + second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 网站链接
            int phoneStart = tipText.indexOf("https://stream.example");
            if (phoneStart >= 0) {
                // 22 is the length of the searched literal, so the span covers exactly that
                // address.
                spannableString.setSpan(new UsageAgreeNoOpSpan(this), phoneStart, phoneStart + 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Without a link movement method, a TextView does not deliver taps to clickable spans
            // in its text.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight hides the coloured box that would otherwise flash over a
            // tapped span.
            contentText.setHighlightColor(BloodEyeApplication.instance.getResources().getColor(R.color.transparent));
            contentText.setText(spannableString);
        }

    }

    /**
     * The current tip dialog, kept so a repeated disagree tap can check whether it is still
     * showing.
     */
    public AlertDialog2 policyDialog;

}
