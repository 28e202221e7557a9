/*
 * Asks the user to confirm a mall purchase in a full-width dialog. The listener is treated as
 * MallGiftsDetailActivity.PurchaseListener: cancel calls its onCancel, and OK passes its activity
 * to MallGiftsDetailActivity.invokePurchase and reports click 5. Both buttons then dismiss the
 * dialog; with a null listener they only dismiss it.
 */
package com.app.market.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.live.game.CallbackDialog;
import app.activity.report.MallReport;
import app.net.callback.ScreenUtils2;

import com.app.market.MallGiftsDetailActivity;
import com.joyinme.cheezlive.R;

public class PurchaseConfirmDialog extends CallbackDialog implements View.OnClickListener {

    /**
     * The field is typed as ConfirmListener, but onClick casts it to
     * MallGiftsDetailActivity.PurchaseListener, so any other implementation throws
     * ClassCastException on click.
     */
    public ConfirmListener listener;

    public interface ConfirmListener {

    }

    public PurchaseConfirmDialog(Activity activity, ConfirmListener listener) {
        super(activity, R.style.mallDialog);
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.result_cancel) {
            if (listener != null) {
                ((MallGiftsDetailActivity.PurchaseListener) listener).onCancel();
            }
            super.dismiss();
        }else if (id == R.id.result_ok) {
            if (listener != null) {
                MallGiftsDetailActivity.invokePurchase(((MallGiftsDetailActivity.PurchaseListener) listener).activity);
                MallReport.reportMallClick(5);
            }
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_purchase_confirm);
        findViewById(R.id.result_cancel).setOnClickListener(this);
        findViewById(R.id.result_ok).setOnClickListener(this);
        // Touching outside closes the dialog without calling the listener's onCancel; only the
        // cancel button calls it.
        setCanceledOnTouchOutside(true);

        // The window takes the full screen width and matches the parent's height, the same sizing
        // BuyResultDialog uses.
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils2.getScreenWidth();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

}
