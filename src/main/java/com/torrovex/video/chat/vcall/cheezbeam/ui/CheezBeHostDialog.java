/*
 * Plain informational bottom sheet with a single OK button that closes it; taps outside the sheet
 * and the back key also close it.
 */
package com.torrovex.video.chat.vcall.cheezbeam.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class CheezBeHostDialog extends ManagedDialog implements View.OnClickListener {
    public TextView okButton;
    public CheezBeHostDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before tv_ok can be found further down.
        setContentView(R.layout.dialog_be_host);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_up_down_anim);
            // Full width and content height, anchored to the bottom with a transparent background,
            // animated by dialog_up_down_anim.
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onClick(View view) {
        // The dialog is the listener only for okButton, so this is the one view it reacts to.
        if (view == okButton) {
            dismiss();
        }
    }
}
