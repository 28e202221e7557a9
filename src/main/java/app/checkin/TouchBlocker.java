/*
 * Touch listener that returns true for every event; the dialog passed to its constructor is not
 * stored or used.
 */
package app.checkin;

import android.view.MotionEvent;
import android.view.View;

import com.app.user.task.DailyCheckInDialog;

// 自定义触摸监听器，阻止事件传递
public class TouchBlocker implements View.OnTouchListener {

    public TouchBlocker(DailyCheckInDialog dialog) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 消耗掉触摸事件，防止其继续传递到底层的 View
        return true;
    }
}
