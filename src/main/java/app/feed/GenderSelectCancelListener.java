/*
 * Relays the cancel of a dialog to the listener held by the GenderSelectDialog it wraps.
 */
package app.feed;

import android.content.DialogInterface;

import com.app.user.GenderSelectDialog;

public class GenderSelectCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Its listener field is read on each cancel, so a listener set after construction is still
     * used.
     */
    public final GenderSelectDialog dialog;

    public GenderSelectCancelListener(GenderSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel is forwarded only when a listener is set.
        if (this.dialog.listener != null) {
            this.dialog.listener.onCancel();
        }
    }
}
