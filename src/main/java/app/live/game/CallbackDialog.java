/*
 * Non-cancelable base dialog that records how it was closed and passes itself to a DismissCallback
 * from onDismiss. dismiss sets dismissResult to 1 and confirm sets it to 2, and both then close
 * through super.dismiss, so the callback can read which path closed the dialog.
 */
package app.live.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.alertdialog.ManagedDialog;

/**
 * Base dialog that reports its dismissal to a callback.
 */
public class CallbackDialog<T> extends ManagedDialog implements DialogInterface.OnDismissListener {

    /**
     * 0 until the dialog closes, 1 after dismiss, 2 after confirm.
     */
    public int dismissResult;
    public DismissCallback dismissCallback;

    public CallbackDialog(Context context, int themeId) {
        super(context, themeId);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Stores this dialog in the inherited userDismissListener field; its onDismiss forwards to
        // dismissCallback.
        userDismissListener = this;
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    @Override
    public void dismiss() {
        dismissResult = 1;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.onDismissed(this);
        }
    }

    public void confirm(T result) {
        dismissResult = 2;
        // Calls super.dismiss directly so the overriding dismiss does not replace the 2 with 1.
        super.dismiss();
    }
}
