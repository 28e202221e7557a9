/*
 * Sets the host ready dialog's dialog field to null on any dismiss of that window, so the owner
 * stops holding the closed window.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

public class HostReadyDismissListener implements DialogInterface.OnDismissListener {
    private final PKGameHostReadyDialog dialog;

    public HostReadyDismissListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dialog = null;
    }
}
