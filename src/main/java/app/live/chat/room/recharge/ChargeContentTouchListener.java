package app.live.chat.room.recharge;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.view.ChargeContentView;

/**
 * Shows a recharge item as pressed while a finger is on it, so its texts take their pressed
 * colours; the touch is not consumed, so clicks still reach the item.
 */
public class ChargeContentTouchListener implements View.OnTouchListener {
    public final ChargeContentView view;

    public ChargeContentTouchListener(ChargeContentView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                break;
            default:
                break;
        }
        return false;
    }
}
