/*
 * Shows a bottom-anchored dialog built from a layout resource. It closes when its OK view is
 * tapped, on an outside touch, or on back. onCreate styles the window and registers this dialog as
 * the click listener, and onClick reacts only to that one view.
 */
package com.app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;

import com.app.livecommon.R;

public class ContentGuideDialog extends ManagedDialog implements View.OnClickListener {

    public TextView okView;

    public ContentGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_guide);
        // getWindow can return null. In that case the window styling is skipped, but the content
        // and the listener are still set up.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_up_down_anim);
            final android.view.WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Writes the changed width and height back to the window; editing lp alone does not
            // apply them.
            window.setAttributes(lp);
        }
        okView = findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Compares by reference, so clicks from any other view routed to this listener are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == okView) {
            dismiss();
        }
    }
}
