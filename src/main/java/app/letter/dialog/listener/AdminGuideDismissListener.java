/*
 * On dismiss, tells the guide dialog's callback that it closed, if one is set, and then clears
 * dialog.dialog. A cancel that ran first through AdminGuideCancelListener may have called
 * onDismiss already.
 */
package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminGuideDialog;

public class AdminGuideDismissListener implements DialogInterface.OnDismissListener {

    public final AdminGuideDialog dialog;

    public AdminGuideDismissListener(AdminGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdminGuideDialog.AdminGuideCallback callback = dialog.callback;
        if (callback != null) {
            callback.onDismiss();
        }
        dialog.dialog = null;
    }
}
