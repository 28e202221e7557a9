/*
 * Countdown timer that shows the same toast again on every tick and at the finish, keeping it on
 * screen for the whole period; 5000 ms at a 1000 ms interval re-shows it about once a second. The
 * fragment argument is not kept.
 */
package app.live.fragment.listener;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.app.live.activity.fragment.UpLiveEndFragment;

public class ToastCountdownTimer extends CountDownTimer {
    public final Toast toast;
    public ToastCountdownTimer(UpLiveEndFragment fragment,long millisInFuture, long countDownInterval,Toast toast) {
        super(millisInFuture, countDownInterval);
        this.toast = toast;
    }
    @Override
    public void onFinish() {
        toast.show();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        toast.show();
    }
}
