package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminGuideDialog;

/**
 * On cancel, tells the callback the guide closed, then clears dialog.dialog. A dismiss listener
 * that fires afterwards can call onDismiss again.
 */
public class AdminGuideCancelListener implements DialogInterface.OnCancelListener {

    public final AdminGuideDialog dialog;

    public AdminGuideCancelListener(AdminGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AdminGuideDialog.AdminGuideCallback callback = dialog.callback;
        if (callback != null) {
            callback.onDismiss();
        }
        dialog.dialog = null;
    }
}
