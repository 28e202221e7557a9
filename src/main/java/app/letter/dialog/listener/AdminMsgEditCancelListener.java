package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminMsgEditDialog;

/**
 * On cancel, tells the callback the edit dialog closed, then clears dialog.dialog. A dismiss
 * listener that fires afterwards can call onClose again.
 */
public class AdminMsgEditCancelListener implements DialogInterface.OnCancelListener {

    public final AdminMsgEditDialog dialog;

    public AdminMsgEditCancelListener(AdminMsgEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AdminMsgEditDialog.EditCallback callback = dialog.callback;
        if (callback != null) {
            // A callback that is not a MsgEditCloseHandler makes this cast throw.
            MsgEditCloseHandler listener = (MsgEditCloseHandler) callback;
            listener.onClose();
        }
        dialog.dialog = null;
    }
}
