package app.live.lucky;

import com.app.game.livestar.LuckyView;

/**
 * Resets the stop index of the lucky view and restarts it.
 */
public class LuckyResetTask implements Runnable {

    public final LuckyView luckyView;

    public LuckyResetTask(LuckyView view) {
        this.luckyView = view;
    }

    @Override
    public void run() {
        // -1 clears the stop index before the rolling restarts.
        luckyView.stopIndex = -1;
        LuckyView.resetRolling(luckyView);
    }
}
