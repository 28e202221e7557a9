package app.live.gift.bonus;

import android.content.DialogInterface;

import com.torrovex.video.chat.gift.HostBonusDialog;

public class BonusDismissListener implements DialogInterface.OnDismissListener {

    public final HostBonusDialog dialog;

    public BonusDismissListener(HostBonusDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Tells the dialog's listener, then drops the web view and dialog references.
     */
    @Override
    public void onDismiss(DialogInterface d) {
        this.dialog.listener.onDialogDismiss();
        this.dialog.webView = null;
        this.dialog.dialog = null;
    }
}
