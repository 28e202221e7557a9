/*
 * A touch listener that passes each touch to the fragment's dismissShareIfShown and consumes the
 * event when that returns true.
 */
package app.notification;

import android.view.MotionEvent;
import android.view.View;

import com.app.notification.H5DialogFragment;

public class H5DialogTouchListener implements View.OnTouchListener {

    public final H5DialogFragment fragment;

    public H5DialogTouchListener(H5DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.dismissShareIfShown();
    }
}
