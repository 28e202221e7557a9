package app.game.pk.host;

import android.widget.TextView;

import app.config.CountdownTimer;
import app.context.AppState;

import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;

public class PlayAgainCountdownCallback implements CountdownTimer.TickListener {
    public final PKHostControl.SessionListener owner;

    public PlayAgainCountdownCallback(PKHostControl.SessionListener handler) {
        owner = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.host.playAgainDialog != null) {
            // Whole seconds are truncated, so 2999 ms shows as 2.
            long seconds = millisUntilFinished / 1000L;
            TextView titleText = owner.host.playAgainDialog.titleText;
            if (titleText != null) {
                titleText.setText(AppState.application.getString(
                        R.string.pk_live_playagain_disagain, seconds + ""));
            }
        }
    }

    @Override
    public void onFinish() {
        // The flag is set before the game ends and the dismiss, so the dialog's dismiss listener sees
        // the finished countdown and does not end the game a second time.
        owner.host.playAgainFailed = true;
        owner.host.handlePkState(true, false, false);

        if (owner.host.playAgainDialog != null) {
            owner.host.playAgainDialog.dismissDialog();
        }
    }
}
