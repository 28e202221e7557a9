package app.live.gift.bonus;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.gift.HostBonusDialog;

public class BonusDismissListener implements DialogInterface.OnDismissListener {

    public final HostBonusDialog dialog;

    public BonusDismissListener(HostBonusDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Casts the dialog's listener to HostBonusCallback, so a listener of any other type throws
     * here. The web view and popup references are dropped afterwards.
     */
    @Override
    public void onDismiss(DialogInterface d) {
        ((ChatFraUplive.HostBonusCallback) this.dialog.listener).onDialogDismiss();
        this.dialog.webView = null;
        this.dialog.popup = null;
    }
}
