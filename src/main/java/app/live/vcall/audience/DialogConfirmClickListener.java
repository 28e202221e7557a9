package app.live.vcall.audience;

import android.content.DialogInterface;

/**
 * "Yes" on the dialog that asks a waiting guest whether to withdraw the call application: the
 * application is cancelled and the dialog closes.
 */
public class DialogConfirmClickListener implements DialogInterface.OnClickListener {
    public final SevenVcallAudienceControl control;

    public DialogConfirmClickListener(SevenVcallAudienceControl control) {
        this.control = control;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SevenVcallAudienceControl.cancelApplyRequest(control);
        dialog.dismiss();
    }
}
