/*
 * Scroller that runs every startScroll for mDuration milliseconds and ignores any duration the
 * caller passes.
 */
package app.live.ui;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * Read at each startScroll call, so a new value applies from the next scroll; it defaults to
     * one second.
     */
    public int mDuration = 1000;

    public FixedDurationScroller(Context ctx) {
        super(ctx);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
