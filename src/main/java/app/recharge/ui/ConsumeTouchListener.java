/*
 * Touch listener that consumes every event by returning true; the fragment argument is unused.
 */
package app.recharge.ui;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.money.view.RechargeFragment;

public class ConsumeTouchListener implements View.OnTouchListener {

    public ConsumeTouchListener(RechargeFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
