/*
 * On dismiss, nulls the FragmentCompundDialog's dialog field, the same step CompoundCancelListener
 * takes on cancel, so either path releases the reference.
 */
package app.live.gift.compound;

import android.content.DialogInterface;

import com.torrovex.video.chat.gift.bag.FragmentCompundDialog;

public class CompoundDismissListener implements DialogInterface.OnDismissListener {
    public final FragmentCompundDialog dialog;

    public CompoundDismissListener(FragmentCompundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentCompundDialog compundDialog = this.dialog;
        compundDialog.dialog = null;
    }
}
