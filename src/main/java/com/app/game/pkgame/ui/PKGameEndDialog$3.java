/*
 * Dismisses the PK end dialog on click and, when a callback is set, passes true to the host
 * control's confirm handler. It then reports page action 40 with the dialog's pkid.
 */
package com.app.game.pkgame.ui;

import android.view.View;

import base.app.game.pk.ui.PKGameEndDialog;
import app.chat.room.DialogStatsReporter;

import com.app.game.pkgame.PKHostControl$EndDialogCallback;

public class PKGameEndDialog$3 implements View.OnClickListener {
    public final PKGameEndDialog dialog;

    public PKGameEndDialog$3(PKGameEndDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismissDialog();
        if (this.dialog.callback != null) {
            ((PKHostControl$EndDialogCallback) this.dialog.callback).this$0.onEndDialogConfirm(true);
        }
        // Reported whether or not a callback exists.
        DialogStatsReporter.reportPageAction(40, 1, this.dialog.pkid, 0);
    }
}
