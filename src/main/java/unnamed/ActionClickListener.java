/*
 * Routes clicks from a DismissLiveDialog's two buttons. Mode 0 reports a page action and then
 * passes the dialog data to the callback's onConfirm. Mode 1 calls onCancel first and reports
 * afterwards. Both paths end by dismissing the dialog, even when no callback is set.
 */
package unnamed;

import android.view.View;

import app.chat.room.DialogStatsReporter;
import app.game.pkgame.listener.DismissLiveDialog;

public final class ActionClickListener implements View.OnClickListener {
    // selects which of the dialog's two buttons this listener serves
    public final int mode;
    public final Object target;

    public ActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        if (mode != 0) {
            if (mode != 1) {
                throw null;
            }
            DismissLiveDialog dialog = (DismissLiveDialog) this.target;
            DismissLiveDialog.Callback callback = dialog.listener;
            if (callback != null) {
                callback.onCancel(dialog.getData());
            }
            // A type of 1 reports with code 14, and a null or any other type reports with 43; the
            // last argument 1 marks this cancel path.
            Integer type = ((DismissLiveDialog) this.target).type;
            if (type == null || type.intValue() != 1) {
                DialogStatsReporter.reportPageAction(43, 1, "", 1);
            } else {
                DialogStatsReporter.reportPageAction(14, 1, "", 1);
            }
            ((DismissLiveDialog) this.target).dismiss();
            return;
        }
        // Confirm path uses the same code choice with last argument 2, and reports before the
        // callback runs.
        Integer type = ((DismissLiveDialog) this.target).type;
        if (type == null || type.intValue() != 1) {
            DialogStatsReporter.reportPageAction(43, 1, "", 2);
        } else {
            DialogStatsReporter.reportPageAction(14, 1, "", 2);
        }
        DismissLiveDialog dialog = (DismissLiveDialog) this.target;
        DismissLiveDialog.Callback callback = dialog.listener;
        if (callback != null) {
            callback.onConfirm(dialog.getData());
        }
        ((DismissLiveDialog) this.target).dismiss();
    }
}
