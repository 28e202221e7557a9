package app.live.vcall.audience;

import android.content.DialogInterface;

/**
 * Forgets the withdraw-application dialog once it is closed, so that the next tap shows a new one.
 */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final SevenVcallAudienceControl control;

    public DialogDismissListener(SevenVcallAudienceControl control) {
        this.control = control;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        control.applyDialog = null;
    }
}
