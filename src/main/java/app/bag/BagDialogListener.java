/*
 * Handles the activity's cash prompt callbacks: confirming dismisses the prompt, and the dismissal
 * callback then clears the activity's promptDialog field so it no longer holds the closed dialog.
 */
package app.bag;

import android.content.DialogInterface;

import app.dialog.support.CashDialog;

import com.app.user.bag.MyBagActivity;

public class BagDialogListener implements CashDialog.CashDialogListener {
    public final MyBagActivity activity;
    public BagDialogListener(MyBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.promptDialog.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.promptDialog = null;
    }
}
