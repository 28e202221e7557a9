/*
 * Sets the host ready dialog's dialog field to null when that window is cancelled, so the owner
 * stops holding the closed window.
 */
package app.game.pkgame.listener;

import android.content.DialogInterface;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

public class HostReadyCancelListener implements DialogInterface.OnCancelListener {
    private final PKGameHostReadyDialog dialog;

    public HostReadyCancelListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dialog = null;
    }
}
