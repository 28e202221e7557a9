/*
 * Shows a non-cancelable camera permission dialog over the short-video fragment if its activity
 * exists and is not finishing. The dialog is kept in the fragment's pendingDialog field. Pressing
 * OK or the back key dismisses it, clears the field and sends message 3 to the fragment's record
 * handler. The dialog's user dismiss listener also clears the field.
 */
package app.live.fragment.listener;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import app.alertdialog.AlertDialog2;
import com.app.live.activity.fragment.ShortVidFra;
import com.joyinme.cheezlive.R;

public class ShortVidPermissionDialogTask implements Runnable {
    public final ShortVidFra fragment;

    public ShortVidPermissionDialogTask(ShortVidFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void run() {
        // The activity must exist and must not be finishing, because a finishing activity cannot
        // host a new dialog window.
        if (ShortVidFra.activityOf(this.fragment) != null && !this.fragment.activity.isFinishing()) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(this.fragment.activity);
            builder.setMessage(R.string.camera_permission);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The field is checked and then nulled, so a later dismissal path finds
                    // nothing left to dismiss.
                    if (ShortVidPermissionDialogTask.this.fragment.pendingDialog != null) {
                        ShortVidPermissionDialogTask.this.fragment.pendingDialog.dismiss();
                        ShortVidPermissionDialogTask.this.fragment.pendingDialog = null;
                    }
                    Handler handler = ShortVidPermissionDialogTask.this.fragment.recordHandler();
                    if (handler != null) {
                        // recordHandler may return null, and then no message is sent, although the
                        // dialog is still closed.
                        handler.sendEmptyMessage(3);
                    }
                }
            });
            // With cancelable false, the back key does not close the dialog by itself, so the key
            // listener below has to handle back.
            builder.setCancelable(false);
            // The dialog is stored and shown before its listeners are attached. They only take
            // effect for events after they are set.
            this.fragment.pendingDialog = builder.create();
            this.fragment.pendingDialog.show();
            // Clears the fragment's reference on dismissal, so the fragment does not keep a dialog
            // that is already closed.
            this.fragment.pendingDialog.userDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ShortVidPermissionDialogTask.this.fragment.pendingDialog = null;
                }
            };
            this.fragment.pendingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Requiring repeat count 0 makes a held key act only once,
                    // and returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (ShortVidPermissionDialogTask.this.fragment.pendingDialog != null) {
                            ShortVidPermissionDialogTask.this.fragment.pendingDialog.dismiss();
                            ShortVidPermissionDialogTask.this.fragment.pendingDialog = null;
                        }
                        Handler handler = ShortVidPermissionDialogTask.this.fragment.recordHandler();
                        if (handler != null) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                    return false;
                }
            });
        }
    }
}
