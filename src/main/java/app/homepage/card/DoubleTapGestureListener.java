/*
 * Gesture listener that forwards double taps and confirmed single taps, together with the feed it
 * was built for, to a TapListener, and falls back to the default handling when no listener is set.
 */
package app.homepage.card;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.app.dynamic.presenter.bo.FeedBO;

/**
 * GestureDetector.SimpleOnGestureListener that delegates tap events
 * to a {@link TapListener} interface (action: double tap or single tap).
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    public FeedBO feed;
    public TapListener listener;

    public DoubleTapGestureListener(FeedBO feed, TapListener listener) {
        this.feed = feed;
        this.listener = listener;
    }

    @Override public boolean onDoubleTap(MotionEvent e) {
        // The listener's return value decides whether the gesture counts as handled; without a
        // listener the default returns false.
        if (listener != null) return listener.onDoubleTap(e, feed);
        return super.onDoubleTap(e);
    }

    /**
     * GestureDetector fires this only once a double tap has been ruled out, so one gesture never
     * reaches both callbacks.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        if (listener != null) return listener.onSingleTap(e, feed);
        return super.onSingleTapConfirmed(e);
    }

    public interface TapListener {
        boolean onDoubleTap(MotionEvent event, FeedBO feed);
        boolean onSingleTap(MotionEvent event, FeedBO feed);
    }
}
