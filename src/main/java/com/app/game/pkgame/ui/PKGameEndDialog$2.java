/*
 * Dismisses the PK end dialog on click and, when the dialog has a callback, tells that callback's
 * host control that the end dialog was closed.
 */
package com.app.game.pkgame.ui;

import android.view.View;

import base.app.game.pk.ui.PKGameEndDialog;

import com.app.game.pkgame.PKHostControl$EndDialogCallback;

public class PKGameEndDialog$2 implements View.OnClickListener {
    public final PKGameEndDialog dialog;

    public PKGameEndDialog$2(PKGameEndDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismissDialog();
        if (this.dialog.callback != null) {
            ((PKHostControl$EndDialogCallback) this.dialog.callback).this$0.onEndDialogClose();
        }
    }
}
