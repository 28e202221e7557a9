package core.app.live.player;

import android.app.Activity;
import android.content.DialogInterface;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * "Yes" of the player's stop-watching dialog: closes the dialog and leaves the page, as a back
 * press with nothing left open does.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final LiveVideoPlayerFragment fragment;

    public ExitConfirmListener(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.isFinishing = true;
        Activity activity = fragment.activity;
        if (activity != null) {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
