/*
 * Drives the crit progress bar from the crit timer, one step per whole second left, and resets the
 * control's PK state when the timer ends.
 */
package app.live.pk.ui;

import app.config.CountdownTimer;

import com.app.game.pkgame_nonscreen.PKNonScreenUIControl;

public class ProgressCountdownListener implements CountdownTimer.TickListener {
    public final PKNonScreenUIControl control;

    public ProgressCountdownListener(PKNonScreenUIControl control) {
        this.control = control;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds are truncated to seconds, so 25400 gives 25.
        int progress = (int) millisUntilFinished / (1000);
        control.critProgress.setProgress(progress);
    }

    @Override
    public void onFinish() {
        control.critProgress.setProgress(0);
        control.resetPkState();
    }
}
