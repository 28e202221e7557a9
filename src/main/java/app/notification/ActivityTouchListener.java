/*
 * A touch listener that hands every touch to the activity's hideShareIfShown; a true result
 * consumes the event so the touched view does not receive it.
 */
package app.notification;

import android.view.MotionEvent;
import android.view.View;

import com.app.notification.ActivityAct;

public class ActivityTouchListener implements View.OnTouchListener {
    public final ActivityAct activity;

    public ActivityTouchListener(ActivityAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.hideShareIfShown();
    }
}
