/*
 * Touch listener that reports every touch as handled, so the view it is set on swallows all
 * touches; the fragment passed in is not kept.
 */
package app.live.fragment.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.live.activity.fragment.ShortPublishTagFra;

public class ConsumeTouchListener implements View.OnTouchListener {
    public ConsumeTouchListener(ShortPublishTagFra fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
