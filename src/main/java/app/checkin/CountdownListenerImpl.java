/*
 * Updates the check-in dialog's countdown text on each tick; when the timer finishes, it cancels
 * the timer, shows a zero reading and notifies the dialog's listener.
 */
package app.checkin;

import app.config.CountdownTimer;
import app.context.AppState;

import com.app.user.task.DailyCheckInDialog;
import com.joyinme.cheezlive.R;

public class CountdownListenerImpl implements CountdownTimer.TickListener {

    public final DailyCheckInDialog dialog;

    public CountdownListenerImpl(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 更新倒计时文本
        if (dialog.timerText != null) {
            String timeLeft = CountdownTimer.formatDuration(millisUntilFinished);
            String timeStr = AppState.application.getString(R.string.check_in_countdown, timeLeft);
            dialog.timerText.setText(timeStr);
        }
    }

    @Override
    public void onFinish() {
        DailyCheckInDialog.cancelTimer(dialog);
        if (dialog.timerText != null) {
            // Formats 0 ms the same way onTick formats the time left, so the text ends on the zero
            // reading rather than the last tick's value; the text and the listener are each
            // skipped when null.
            String timeStr = AppState.application.getString(R.string.check_in_countdown, CountdownTimer.formatDuration(0L));
            dialog.timerText.setText(timeStr);
        }
        if (dialog.listener != null) {
            dialog.listener.onComplete();
        }
    }
}
