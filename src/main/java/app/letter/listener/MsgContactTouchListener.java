/*
 * Hides the soft keyboard on any touch of the view it watches.
 */
package app.letter.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.letter.view.activity.MsgContactActivity;

public class MsgContactTouchListener implements View.OnTouchListener {
    public final MsgContactActivity activity;

    public MsgContactTouchListener(MsgContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.hideSoftInput();
        // Returning false leaves the touch unconsumed, so the view still gets its scrolls and
        // clicks.
        return false;
    }
}
