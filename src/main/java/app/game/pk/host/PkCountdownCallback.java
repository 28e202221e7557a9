/*
 * Relays countdown ticks to the host control. Each tick sets the live dialog's minute:second text
 * and passes the whole seconds left to the callback. Finishing reports, zeroes and dismisses the
 * dialog, then calls acceptInvite with false.
 */
package app.game.pk.host;

import app.chat.room.DialogStatsReporter;
import app.config.CountdownTimer;

import com.app.game.pkgame.PKHostControl;

public class PkCountdownCallback implements CountdownTimer.TickListener {
    public final PKHostControl host;

    public PkCountdownCallback(PKHostControl control) {
        host = control;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (host.liveDialog != null) {
            host.liveDialog.setCountdownText(CountdownTimer.formatMinuteSecond(millisUntilFinished) + "");
        }
        if (host.callback != null) {
            // Integer division floors, so 2500 ms left reports "2".
            host.callback.onBeamResult(true, (millisUntilFinished / 1000L) + "");
        }
    }

    @Override
    public void onFinish() {
        if (host.liveDialog != null) {
            DialogStatsReporter.reportPageAction(14, 1, host.getChannelId(), 3);
            host.liveDialog.setCountdownText(CountdownTimer.formatMinuteSecond(0L) + "");
            host.liveDialog.dismiss();
        }
        host.acceptInvite(false, -1, false);
    }
}
