package app.live.vcall.audience;

import android.content.DialogInterface;

/**
 * "No" on the withdraw-application dialog: the dialog closes and the application stays.
 */
public class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public final SevenVcallAudienceControl control;

    public DialogDismissClickListener(SevenVcallAudienceControl control) {
        this.control = control;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
