package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminMsgEditDialog;

/**
 * On cancel, tells the callback the edit dialog closed, then clears dialog.dialog. A dismiss
 * listener that fires afterwards can call onDismiss again.
 */
public class AdminMsgEditCancelListener implements DialogInterface.OnCancelListener {

    public final AdminMsgEditDialog dialog;

    public AdminMsgEditCancelListener(AdminMsgEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AdminMsgEditDialog.AdminMsgEditCallback callback = dialog.callback;
        if (callback != null) {
            callback.onDismiss();
        }
        dialog.dialog = null;
    }
}
