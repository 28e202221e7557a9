/*
 * On dismiss, tells the edit dialog's callback that it closed, if one is set, and then clears
 * dialog.dialog. A cancel handled first by AdminMsgEditCancelListener may have called onDismiss
 * already.
 */
package app.letter.dialog.listener;

import android.content.DialogInterface;

import com.app.letter.view.dialog.AdminMsgEditDialog;

public class AdminMsgEditDismissListener implements DialogInterface.OnDismissListener {

    public final AdminMsgEditDialog dialog;

    public AdminMsgEditDismissListener(AdminMsgEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AdminMsgEditDialog.AdminMsgEditCallback callback = dialog.callback;
        if (callback != null) {
            callback.onDismiss();
        }
        dialog.dialog = null;
    }
}
