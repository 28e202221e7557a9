package com.app.game.pkgame.ui;

import android.view.View;

import app.context.AppState;
import app.alertdialog.AlertDialog2;
import app.game.pkgame.listener.PkInfoClickListener;
import app.game.pkgame.listener.PkInfoConfirmListener;
import app.game.pkgame.listener.PkInfoDialog;
import app.game.pkgame.listener.PkInfoDismissClearListener;

import com.app.livesdk.R;

public class PKNoScreenInfoDialog$1 implements View.OnClickListener {
    public final PkInfoDialog dialog;

    public PKNoScreenInfoDialog$1(PkInfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialogRef guards against stacking a second confirmation on repeated taps. A new dialog opens
     * only while it is null.
     */
    public void onClick(View v) {
        if (this.dialog.dialogRef == null) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(this.dialog.context);
            builder.params.message = AppState.application.getString(R.string.pk_end_surrend);
            builder.setPositiveButton((int) R.string.yes, new PkInfoConfirmListener(this.dialog));
            builder.setNegativeButton((int) R.string.no, new PkInfoClickListener(this.dialog));
            this.dialog.dialogRef = builder.create();
            this.dialog.dialogRef.setOnDismissListener(new PkInfoDismissClearListener(this.dialog));
            // Touching outside closes the confirmation, and the attached dismiss listener runs for
            // that as well.
            this.dialog.dialogRef.setCanceledOnTouchOutside(true);
            this.dialog.dialogRef.show();
        }
    }
}
