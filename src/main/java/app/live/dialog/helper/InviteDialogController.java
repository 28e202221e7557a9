/*
 * Ties an invite dialog to a dialog lock, releasing this holder from the lock both when
 * dismissDialog closes the dialog and when the dialog reports its dismissal through onDismiss. The
 * dialog is referenced only weakly.
 */
package app.live.dialog.helper;

import android.content.Context;
import android.content.DialogInterface;

import app.chat.room.DialogLockHolder;

import com.app.live.activity.dialog.InviteDialog;

import java.lang.ref.WeakReference;

public class InviteDialogController extends DialogLockHolder
        implements InviteDialog.Listener, DialogInterface.OnDismissListener {

    public Context context;
    public WeakReference<InviteDialog> dialogRef;
    public InviteDismissCallback callback;

    public InviteDialogController(DialogLock lock, Context context,
                            InviteDismissCallback callback) {
        super(lock);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Unlocks before anything else, so the lock is released even if the dialog is already gone;
     * the dialog is dismissed and its listener and the callback are cleared only while the
     * reference still yields a dialog.
     */
    public void dismissDialog() {
        if (lock != null) {
            lock.unlock(this);
        }
        if (dialogRef != null && dialogRef.get() != null) {
            InviteDialog dialog = dialogRef.get();
            dialog.dismiss();
            dialog.listener = null;
            callback = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (lock != null) {
            lock.unlock(this);
        }
        this.dialogRef = null;
    }

    public interface InviteDismissCallback {
        /** The invite dialog's action: 1 opens the invite details, 2 goes on with the live. */
        void onAction(int actionType);
    }
}
