package com.app.game.pkgame.ui;

import android.view.View;

import app.game.pkgame.listener.PkInfoDialog;
import app.chat.room.DialogStatsReporter;

import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.PKHostControl$NoScreenInfoCallback;

public class PKNoScreenInfoDialog$2 implements View.OnClickListener {
    public final PkInfoDialog dialog;

    public PKNoScreenInfoDialog$2(PkInfoDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed and the no-screen case handled only while the host still holds the
     * dialog. The stats report runs whenever a callback is set.
     */
    public void onClick(View v) {
        if (this.dialog.callback != null) {
            PKHostControl$NoScreenInfoCallback hostCallback = (PKHostControl$NoScreenInfoCallback) this.dialog.callback;
            if (hostCallback.this$0.noScreenInfoDialog != null) {
                hostCallback.this$0.noScreenInfoDialog.dismissDialog();
                PKHostControl.handleNoScreenInfo(hostCallback.this$0, true);
            }
            DialogStatsReporter.reportPageAction(38, 1, hostCallback.this$0.getPkId(), 0);
        }
    }
}
