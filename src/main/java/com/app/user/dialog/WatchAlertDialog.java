/*
 * Builds a centered alert in the constructor that taps outside do not close. Its cancel, OK and
 * close views all forward their clicks to one listener that the caller sets.
 */
package com.app.user.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.alertdialog.ManagedDialog;

import com.app.livesdk.R;

public class WatchAlertDialog extends ManagedDialog implements View.OnClickListener {
    public View.OnClickListener clickListener = null;

    public WatchAlertDialog(Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.watch_alert_dialog);
        this.setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawableResource(R.drawable.bg_dialog_alert);
        this.findViewById(R.id.txt_cancel).setOnClickListener(this);
        this.findViewById(R.id.txt_ok).setOnClickListener(this);
        this.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // clickListener has to be assigned before any of the three views is tapped; the caller
        // tells the views apart by the view's id.
        clickListener.onClick(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
