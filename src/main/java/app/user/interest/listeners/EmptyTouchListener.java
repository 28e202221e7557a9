/*
 * A touch listener whose handler returns true for every event. The constructor receives a guide
 * fragment but does not store it.
 */
package app.user.interest.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.interest.view.InterestGuideFragment;

public class EmptyTouchListener implements View.OnTouchListener {

    public EmptyTouchListener(InterestGuideFragment f) {

    }

    // Consumes every touch so nothing underneath receives it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
