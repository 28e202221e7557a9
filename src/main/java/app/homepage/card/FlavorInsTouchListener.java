/*
 * Feeds each touch on a view to the supplied GestureDetector so that taps can be recognized.
 */
package app.homepage.card;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.homepage.view.card.FlavorInsVideoCard;

public class FlavorInsTouchListener implements View.OnTouchListener
{
    public final GestureDetector detector;

    public FlavorInsTouchListener(FlavorInsVideoCard card, GestureDetector detector)
    {
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        detector.onTouchEvent(event);
        // Returning true claims the gesture, so every later event of the same touch keeps arriving
        // here.
        return true;
    }
}
