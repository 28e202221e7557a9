package core.app.live.player;

import android.content.DialogInterface;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * Clears the player's stop-watching dialog once it is gone, so the next back press builds it again.
 */
public class ExitDismissListener implements DialogInterface.OnDismissListener {
    private final LiveVideoPlayerFragment fragment;

    public ExitDismissListener(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.exitDialog = null;
    }
}
