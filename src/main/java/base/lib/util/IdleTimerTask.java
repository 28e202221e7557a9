package base.lib.util;

/**
 * Ends the idle period of its timer once the screen is back: the pause time is cleared.
 */
public class IdleTimerTask implements Runnable {
    public final IdleTimer timer;

    public IdleTimerTask(IdleTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.pauseTime = -1;
    }
}
