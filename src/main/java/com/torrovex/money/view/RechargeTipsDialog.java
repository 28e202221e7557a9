/*
 * Tells the user the final recharge outcome and offers a link onward. The constructor's
 * RechargeResult picks the success or failure title and text when onCreate builds the view. Cancel
 * and close only dismiss. OK opens a URL from remote config in an app that can handle a VIEW
 * intent, then dismisses.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.image.AppUtils;
import app.live.ui.RoundedBorderShape;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

/**
 * 充值最终结果提示Dialog
 */
public class RechargeTipsDialog extends ManagedDialog implements View.OnClickListener {
    public TextView cancelText;
    public TextView okText;
    public ImageView closeIcon;
    public TextView titleText;
    public TextView contentText;
    /**
     * Any value other than SUCCESS, including a null passed to the constructor, shows the failure
     * texts.
     */
    public RechargeResult result = RechargeResult.SUCCESS;

    public RechargeTipsDialog(@NonNull Context context, RechargeResult result) {
        super(context, R.style.ContactDialog);
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv || id == R.id.close_iv) {
            dismiss();
        } else if (id == R.id.ok_tv) {
            // The URL step needs an owner activity that is neither finishing nor destroyed;
            // without one, the dialog still dismisses.
            Activity ctx = getOwnerActivity();
            if (ctx != null && !ctx.isFinishing() && !ctx.isDestroyed()) {
                Integer.valueOf(2);
                // Reads guide_IM/show_url with an empty default, so a missing key means nothing is
                // opened.
                String url = AppUtils.getRemoteConfigString("guide_IM", "show_url", "");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // Starts only when some activity resolves the intent, which avoids an
                    // ActivityNotFoundException for URLs nothing can handle.
                    if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                        ctx.startActivity(intent);
                    }
                }
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_tip);
        cancelText = findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(this);
        okText = findViewById(R.id.ok_tv);
        okText.setOnClickListener(this);
        closeIcon = findViewById(R.id.close_iv);
        closeIcon.setOnClickListener(this);
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.content_tv);
        // Only SUCCESS picks the success strings; every other case uses the failure strings.
        if (result == RechargeResult.SUCCESS) {
            titleText.setText(R.string.dialog_recharge_success_title);
            contentText.setText(R.string.dialog_recharge_success_content);
        } else {
            titleText.setText(R.string.dialog_recharge_failed_title);
            contentText.setText(R.string.dialog_recharge_failed_content);
        }
        View contentView = findViewById(R.id.dialog_container);
        ShapeDrawable backgroundShapeOneButton = new ShapeDrawable(new RoundedBorderShape(0,
                Color.WHITE, Color.parseColor("#FFFFFFFF"),
                ScreenUtils2.dp(10f)));
        contentView.setBackgroundDrawable(backgroundShapeOneButton);
        // Unlike the VIP service dialog, this one can be closed with back or by touching outside.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        // Width is fixed at 288dp and height wraps the content; the sizing is skipped if there is
        // no window.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils2.dp(288f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Chooses the text shown: FAILED uses the failure strings and SUCCESS the success strings.
     */
    public enum RechargeResult {
        /**
         * 充值失败
         */
        FAILED,
        /**
         * 充值成功
         */
        SUCCESS;
    }
}
