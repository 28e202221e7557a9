/*
 * Touch handler for share icons on WatchReplayEndFragment, matching the other two tag listeners:
 * the touched view's tag is passed to shareByIcon.
 */
package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.WatchReplayEndFragment;

public class WatchReplayTagTouchListener implements View.OnTouchListener
{

    public final WatchReplayEndFragment replayFragment;

    public WatchReplayTagTouchListener(WatchReplayEndFragment replayFragment) {

        this.replayFragment = replayFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        // A null view or event skips sharing.
        if(view != null && motion != null) {
            int action = motion.getAction();
            // Sharing fires on press (ACTION_DOWN), not on release.
            if(action == MotionEvent.ACTION_DOWN) {
                WatchReplayEndFragment.shareByIcon(this.replayFragment, view.getTag());
            }
        }

        // Every touch is consumed, including moves and releases, so later events never fall
        // through to the view itself.
        return true;
    }
}
