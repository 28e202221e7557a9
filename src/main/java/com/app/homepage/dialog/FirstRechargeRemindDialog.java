/*
 * A centered dialog on a transparent background, sized to 80% of the screen width, with a close
 * button and a check button. Either button dismisses it. The check button first runs the optional
 * checkListener.
 */
package com.app.homepage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class FirstRechargeRemindDialog extends ManagedDialog implements View.OnClickListener {
    public View closeButton;
    public View checkButton;
    /**
     * Optional; when null, the check button just dismisses.
     */
    public View.OnClickListener checkListener;
    public FirstRechargeRemindDialog(Context context) {
        super(context, R.style.TransparentBgDialog);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_btn){
            dismiss();
        }else if(v.getId() == R.id.tv_check){
            if(checkListener != null){
                // The listener runs before dismiss, while the dialog is still showing.
                checkListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_recharge_remind_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // On a 1080-pixel-wide screen this gives 864 pixels; the height wraps the content.
        layoutParams.width = (int)(ScreenUtils2.getScreenWidth() * 0.8f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        window.setAttributes(layoutParams);

        // Looked up only after setContentView; both buttons route to onClick above.
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        checkButton = findViewById(R.id.tv_check);
        checkButton.setOnClickListener(this);

    }
}
