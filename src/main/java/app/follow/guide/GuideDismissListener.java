/*
 * Releases the player of the dialog passed to the constructor whenever a dismiss is reported. It
 * acts on that stored dialog, not on the DialogInterface argument.
 */
package app.follow.guide;

import android.content.DialogInterface;

public class GuideDismissListener implements DialogInterface.OnDismissListener {

    public final FollowOperateVideoDialog dialog;

    public GuideDismissListener(FollowOperateVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FollowOperateVideoDialog.releasePlayer(this.dialog);
    }

}
