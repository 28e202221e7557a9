/*
 * Clears the owning DatePickDialog's dialog field once that dialog is dismissed, so later checks
 * on it see null.
 */
package app.chat.room;

import android.content.DialogInterface;

public class DismissClearListener implements DialogInterface.OnDismissListener {
    public final DatePickDialog owner;

    public DismissClearListener(DatePickDialog datePickDialog) {
        this.owner = datePickDialog;
    }

    @Override
    public void onDismiss(DialogInterface di) {
        owner.dialog = null;
    }
}
