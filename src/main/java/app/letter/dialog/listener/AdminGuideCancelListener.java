package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminGuideDialog;

/**
 * On cancel, tells the callback the guide closed, then clears dialog.dialog. A dismiss listener
 * that fires afterwards can call onClose again.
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
            // A callback that is not a GuideCloseHandler makes this cast throw.
            GuideCloseHandler listener = (GuideCloseHandler) callback;
            listener.onClose();
        }
        dialog.dialog = null;
    }
}
