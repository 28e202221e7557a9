package core.app.live.player;

import android.content.DialogInterface;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * "No" of the player's stop-watching dialog: closes the dialog and keeps watching.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
    private final LiveVideoPlayerFragment fragment;

    public ExitCancelListener(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
