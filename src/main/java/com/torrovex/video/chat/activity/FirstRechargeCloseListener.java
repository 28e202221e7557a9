package com.torrovex.video.chat.activity;

import android.view.View;

import app.alertdialog.ManagedDialog;

/**
 * The "yes" of the confirm asking whether to close the first-recharge notify tip: hides the tip,
 * drops the queued tips and closes the confirm.
 */
public class FirstRechargeCloseListener implements View.OnClickListener {
    public final ChatFraBase base;

    public FirstRechargeCloseListener(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onClick(View v) {
        if (base.notifyTipLayout != null) {
            base.notifyTipLayout.setVisibility(View.GONE);
        }
        new QueueClearClickListener(base).onClick(v);
        ManagedDialog dialog = base.closeNotifyDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
