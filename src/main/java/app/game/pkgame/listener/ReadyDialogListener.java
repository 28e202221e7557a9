/*
 * Holds the host-ready dialog for the DialogCallback interface it implements and adds no behaviour
 * of its own.
 */
package app.game.pkgame.listener;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

public class ReadyDialogListener implements DialogCallback {

    public final PKGameHostReadyDialog dialog;

    public ReadyDialogListener(PKGameHostReadyDialog d) {
        this.dialog = d;
    }

}
