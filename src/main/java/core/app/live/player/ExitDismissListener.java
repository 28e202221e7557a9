package core.app.live.player;

import android.content.DialogInterface;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * Clears the player's stop-watching dialog when it goes away, so that the next back press builds
 * it again.
 */
public class ExitDismissListener implements DialogInterface.OnDismissListener {

    public final LiveVideoPlayerFragment fragment;

    public ExitDismissListener(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.exitDialog = null;
    }
}
