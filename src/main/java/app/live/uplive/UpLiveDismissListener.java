package app.live.uplive;

import android.content.DialogInterface;

import com.app.live.activity.UpLiveActivity;

/**
 * Dismissal of the server error dialog shown when the server refuses the host's live: the dialog
 * is forgotten and the going-live screen closes.
 */
public class UpLiveDismissListener implements DialogInterface.OnDismissListener {
    public final UpLiveActivity activity;

    public UpLiveDismissListener(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.errorDialog = null;
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
