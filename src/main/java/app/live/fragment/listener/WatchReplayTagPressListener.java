/*
 * Touch handler for share icons on WatchReplayEndFragment, with the same logic as
 * WatchReplayTagClickListener: a press shares using the view's tag.
 */
package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.WatchReplayEndFragment;

public class WatchReplayTagPressListener implements View.OnTouchListener
{

    public final WatchReplayEndFragment replayFragment;

    public WatchReplayTagPressListener(WatchReplayEndFragment replayFragment)
    {

        this.replayFragment = replayFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motion) {
        // A null view or event skips sharing but is still consumed.
        if(view != null && motion != null) {
            int action = motion.getAction();
            if(action == MotionEvent.ACTION_DOWN) {
                WatchReplayEndFragment.shareByIcon(this.replayFragment, view.getTag());
            }
        }

        // Returning true consumes every touch, so the view's own click listener is never reached.
        return true;
    }
}
