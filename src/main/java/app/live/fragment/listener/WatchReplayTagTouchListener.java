package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.WatchReplayEndFragment;

/**
 * Shares through the icon identified by the touched view's tag.
 */
public class WatchReplayTagTouchListener implements View.OnTouchListener
{

    public final WatchReplayEndFragment replayFragment;

    public WatchReplayTagTouchListener(WatchReplayEndFragment replayFragment) {

        this.replayFragment = replayFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        if(view != null && motion != null) {
            int action = motion.getAction();
            // Action 0 is MotionEvent.ACTION_DOWN, so sharing fires on press, not on release.
            if(action == 0) {
                WatchReplayEndFragment.shareByIcon(this.replayFragment, view.getTag());
            }
        }

        // Every touch is consumed, even with null input, so the view's click handling never sees
        // it.
        return true;
    }
}
