/*
 * When the badge dialog closes, drops every pending callback and message on its handler, when one
 * exists, and clears the dialog's stored dialog reference.
 */
package app.badge.dialog;

import android.content.DialogInterface;

import com.app.user.badge.dialog.BadgeDisDialog;

public class BadgeDialogDismissListener implements DialogInterface.OnDismissListener {
    public final BadgeDisDialog dialog;

    public BadgeDialogDismissListener(BadgeDisDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        BadgeDisDialog dialog = this.dialog;
        if (dialog.handler != null) {
            dialog.handler.removeCallbacksAndMessages(null);
        }
        dialog.dialog = null;
    }
}
