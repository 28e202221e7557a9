/*
 * Forwards each touch on a view to a GestureDetector, which then decides what counts as a tap or a
 * double tap.
 */
package app.homepage.card;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.app.homepage.view.card.FlavorShortVideoCard;

public class GestureTouchListener2 implements View.OnTouchListener
{
	public final GestureDetector detector;
	
	public GestureTouchListener2(FlavorShortVideoCard card, GestureDetector detector)
	{
		this.detector = detector;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		detector.onTouchEvent(motionEvent);
		// Returning true consumes the event, so the view's own click handling does not receive it.
		return true;
	}
}
