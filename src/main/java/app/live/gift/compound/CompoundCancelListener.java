/*
 * On cancel, nulls the dialog field of the FragmentCompundDialog held at construction, reached
 * through this.dialog rather than the same-named parameter.
 */
package app.live.gift.compound;

import android.content.DialogInterface;

import com.torrovex.video.chat.gift.bag.FragmentCompundDialog;

public class CompoundCancelListener implements DialogInterface.OnCancelListener {
    public final FragmentCompundDialog dialog;

    public CompoundCancelListener(FragmentCompundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        FragmentCompundDialog compundDialog = this.dialog;
        compundDialog.dialog = null;
    }
}
