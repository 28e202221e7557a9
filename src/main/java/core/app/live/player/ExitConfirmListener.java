package core.app.live.player;

import android.app.Activity;
import android.content.DialogInterface;

import com.app.live.activity.LiveVideoPlayerFragment;

/**
 * "Yes" of the player's stop-watching dialog: leaves the room and closes the page with
 * Activity.RESULT_OK.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final LiveVideoPlayerFragment fragment;

    public ExitConfirmListener(LiveVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.exitRoom();
        fragment.isFinishing = true;
        Activity activity = fragment.activity;
        if (activity != null) {
            activity.setResult(-1);
            activity.finish();
        }
    }
}
