/*
 * Routes the three buttons of a play-again prompt for the PK host. Close only dismisses. Disagree
 * and again each mark the host control's playAgainHandled flag, report page action 17 with the
 * channel id and a choice code (2 for disagree, 1 for again), and set the link state to false or
 * true before dismissing. Dismissing notifies the callback.
 */
package com.app.game.pkgame.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.alertdialog.AlertDialog2;
import app.game.pk.host.PlayAgainDialogListener;
import app.chat.room.DialogStatsReporter;

import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;

public class PKGamePlayAgainDialog implements View.OnClickListener {
    public AlertDialog2 dialog;
    public Context context;
    public TextView titleText;
    public TextView messageText;
    public Callback callback;

    /** Told when the prompt closes. */
    public interface Callback {
        void onDismiss();
    }

    public PKGamePlayAgainDialog(Context context, String title, String message, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Acts only when a dialog has been assigned; the callback is cast to PlayAgainDialogListener,
     * so it must be one.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
            if (this.callback != null) {
                ((PlayAgainDialogListener) this.callback).onDismiss();
            }
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismissDialog();
        } else if (id == R.id.disagree) {
            // With no callback there is no host to update, so the choice only closes the prompt.
            if (this.callback != null) {
                PlayAgainDialogListener listener = (PlayAgainDialogListener) this.callback;
                PKHostControl control = listener.owner.host;
                control.playAgainHandled = true;
                DialogStatsReporter.reportPageAction(17, 1, control.getChannelId(), 2);
                listener.owner.host.updateLinkState(false);
            }
            dismissDialog();
        } else if (id == R.id.again) {
            if (this.callback != null) {
                PlayAgainDialogListener listener = (PlayAgainDialogListener) this.callback;
                PKHostControl control = listener.owner.host;
                control.playAgainHandled = true;
                DialogStatsReporter.reportPageAction(17, 1, control.getChannelId(), 1);
                listener.owner.host.updateLinkState(true);
            }
            dismissDialog();
        }
    }
}
