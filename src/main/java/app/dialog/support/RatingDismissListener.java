/*
 * Forwards a RatingDialog's dismiss to that dialog's own dismissListener and does nothing when
 * none is set.
 */
package app.dialog.support;

import android.content.DialogInterface;

import com.app.user.dialog.RatingDialog;

public class RatingDismissListener implements DialogInterface.OnDismissListener {
    public final RatingDialog dialog;

    public RatingDismissListener(RatingDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The field is read at dismiss time, so a listener assigned after this object was made is
        // still called.
        DialogInterface.OnDismissListener dismissListener = this.dialog.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }

    }
}
