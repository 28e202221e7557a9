/*
 * Explains a recharge error and sends the user to VIP service help.
 * RemoteConfig.getChatServiceNormal() is read in onCreate to choose the image, title, text and
 * which buttons show, and read again in onClick to choose where OK leads. OK opens the stored url
 * in mode 2; otherwise it opens the feedback page or a VIP chat. The cancel button, visible only
 * in mode 3, opens the url. The dialog cannot be cancelled by back or an outside touch, so one of
 * its buttons has to close it.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.config.RemoteConfig;
import app.feedback.FeedbackManager;

import com.app.BloodEyeApplication;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.utils.CommonsSDK;
import com.app.notification.ActivityAct;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;
import com.torrovex.money.RechargeBaseDialogFragment;

/**
 * 充值VIP服务提示Dialog
 */
public class RechargeVIPServiceDialog extends ManagedDialog implements View.OnClickListener {
    public TextView cancelButton;
    public TextView okButton;
    public ServerFrescoImage headIcon;
    public TextView titleText;
    public TextView contentText;

    /**
     * 1 adds the err1 text; any other value uses err2, or err3 in mode 2.
     */
    public int errorType = 0;

    /**
     * Page opened by openServiceUrl; null or empty means the service buttons only dismiss.
     */
    public String url;

    public RechargeVIPServiceDialog(@NonNull Context context, int errorType, String url) {
        super(context, R.style.ContactDialog);
        this.errorType = errorType;
        this.url = url;
    }

    /**
     * Opens the page only when there is an owner activity that is neither finishing nor destroyed.
     */
    public final void openServiceUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity ctx = getOwnerActivity();
        if (ctx != null && !ctx.isFinishing() && !ctx.isDestroyed()) {
            ActivityAct.openActivity(ctx, url, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Despite the id, this button opens the service url before dismissing; it is visible
            // only in mode 3.
            case R.id.cancle_btn:
                openServiceUrl();
                dismiss();
                break;
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.ok_tv:
                // Mode 2 sends OK to the url. Other modes open feedback when
                // RechargeBaseDialogFragment.isMode5() is true and a VIP chat otherwise, but only
                // with a live owner activity.
                if (RemoteConfig.getChatServiceNormal() == 2) {
                    openServiceUrl();
                } else {
                    Activity ctx = getOwnerActivity();
                    if (ctx != null && !ctx.isFinishing() && !ctx.isDestroyed()) {
                        if (RechargeBaseDialogFragment.isMode5()) {
                            FeedbackManager.INSTANCE.startPostMessage(ctx, 2, false);
                        } else {
                            LetterChatAct.startVipServiceChat(ctx, 8);
                        }
                    }
                }
                // OK dismisses in every case, even when nothing could be opened.
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge_vipservice);
        okButton = (TextView) findViewById(R.id.ok_tv);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancle_btn);
        cancelButton.setOnClickListener(this);
        ImageView closeIcon = (ImageView) findViewById(R.id.close_iv);
        closeIcon.setOnClickListener(this);
        headIcon = (ServerFrescoImage) findViewById(R.id.head_icon);
        titleText = (TextView) findViewById(R.id.title_tv);
        contentText = (TextView) findViewById(R.id.content_tv);
        // Both flags are false, so close, OK, or the mode-3 button must end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the height is changed, to wrap the content; the width stays as the ContactDialog
        // style sets it.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Modes 1, 3 and 5 share the image, title and error texts; mode 3 alone shows the extra
        // button. A mode with no case keeps the layout defaults.
        switch (RemoteConfig.getChatServiceNormal()) {
            case 2:
                // The image is chosen by product: cheez products use their own file, and others
                // use a mode-specific file.
                headIcon.loadImage(CommonsSDK.isCheezProduct() ? "cheez_vipservice_dialog.png" : "vipchannel_dialog.webp");
                titleText.setText(R.string.vip_service_title2);

                if (errorType == 1) {
                    // For errorType 1, err1 and err3 are joined with a newline; other types show
                    // err3 alone.
                    contentText.setText(BloodEyeApplication.instance.getString(R.string.vip_service_err1)+ "\n" + BloodEyeApplication.instance
                            .getString(R.string.vip_service_err3));
                } else {
                    contentText.setText(R.string.vip_service_err3);
                }

                okButton.setText(R.string.vip_service_continue);
                cancelButton.setVisibility(View.GONE);
                break;
            case 1:
            case 5:
                headIcon.loadImage(CommonsSDK.isCheezProduct()
                        ? "cheez_vipservice_dialog.png" : "vipservice_dialog.webp");
                titleText.setText(R.string.vip_service_title);
                if (errorType == 1) {
                    contentText.setText(R.string.vip_service_err1);
                } else {
                    contentText.setText(R.string.vip_service_err2);
                }
                okButton.setText(R.string.vip_service_exclusive);
                cancelButton.setVisibility(View.GONE);
                break;
            case 3:
                headIcon.loadImage(CommonsSDK.isCheezProduct()
                        ? "cheez_vipservice_dialog.png" : "vipservice_dialog.webp");
                titleText.setText(R.string.vip_service_title);
                if (errorType == 1) {
                    contentText.setText(R.string.vip_service_err1);
                } else {
                    contentText.setText(R.string.vip_service_err2);
                }
                okButton.setText(R.string.vip_service_exclusive);
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(R.string.vip_service_other);
                break;
        }
    }
}
