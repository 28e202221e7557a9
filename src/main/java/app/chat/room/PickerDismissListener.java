/*
 * Clears the owning DatePickDialog's pickerDialog field once that dialog is dismissed, leaving its
 * dialog field untouched.
 */
package app.chat.room;

import android.content.DialogInterface;

public class PickerDismissListener implements DialogInterface.OnDismissListener {
    public final DatePickDialog owner;

    public PickerDismissListener(DatePickDialog datePickDialog) {
        this.owner = datePickDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.pickerDialog = null;
    }
}
