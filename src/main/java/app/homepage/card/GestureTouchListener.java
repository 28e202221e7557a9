/*
 * Touch listener that passes every touch event to a GestureDetector and returns true, consuming
 * each event so the view's own touch handling does not run.
 */
package app.homepage.card;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.homepage.view.card.FlavorInsImgCard;

public class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public GestureTouchListener(FlavorInsImgCard inscard, GestureDetector gestureDetector) {
       detector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
