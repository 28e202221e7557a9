package app.game.pk.host;

import android.widget.TextView;

import app.config.CountdownTimer;
import app.context.AppState;

import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;

public class PlayAgainCountdownCallback implements CountdownTimer.TickListener {
    public final PKHostControl.PlayAgainHandler owner;

    public PlayAgainCountdownCallback(PKHostControl.PlayAgainHandler handler) {
        owner = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.control.playAgainDialog != null) {
            // Whole seconds are truncated, so 2999 ms shows as 2.
            long seconds = millisUntilFinished / 1000L;
            TextView titleText = owner.control.playAgainDialog.titleText;
            if (titleText != null) {
                titleText.setText(AppState.application.getString(
                        R.string.pk_live_playagain_disagain, seconds + ""));
            }
        }
    }

    @Override
    public void onFinish() {
        // The flag is set before endGame and the dismiss, so the dialog's dismiss listener sees
        // the finished countdown and does not end the game a second time.
        owner.control.countdownFinished = true;
        owner.control.endGame(false);

        if (owner.control.playAgainDialog != null) {
            owner.control.playAgainDialog.dismissDialog();
        }
    }
}
