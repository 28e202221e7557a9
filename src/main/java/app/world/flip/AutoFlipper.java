/*
 * Runs a repeating flip loop on a Handler. start posts the ticker after interval milliseconds.
 * Each tick advances three avatar flippers and the board flipper, then reposts itself. stop clears
 * everything queued on the handler.
 */
package app.world.flip;

import android.os.Handler;

import com.app.user.World.widget.AutoFlipperAvatar;
import com.app.user.World.widget.WorldBoardView;

/**
 * 轮播控制.
 */
public class AutoFlipper {

    /**
     * The interface is empty; the ticker casts holder to WorldBoardView.FlipCallback, so any other
     * holder type fails the cast.
     */
    public interface FlipperCallback {

    }

    public FlipperCallback holder;

    /**
     * Delay between flips in milliseconds.
     */
    public int interval = 3000;
    /**
     * Bound to the Looper of the thread that builds this object.
     */
    public Handler handler = new Handler();
    public boolean running = false;

    /**
     * Calling start twice queues two tickers, but the first tick clears the queue and reposts one,
     * so the loop settles to a single ticker.
     */
    public synchronized void start() {
        if (handler != null) {
            handler.postDelayed(ticker, interval);
            running = true;
        }
    }

    public synchronized void stop() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, not only
            // the ticker.
            handler.removeCallbacksAndMessages(null);
            running = false;
        }
    }

    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // With a null holder the ticker does not repost itself, so the loop ends after that
            // tick.
            if (holder != null) {
                WorldBoardView board = ((WorldBoardView.FlipCallback) holder).board;
                AutoFlipperAvatar[] flippers = board.flippers;
                // The board's flippers array must hold at least three entries. If any of them or
                // the board flipper is null, this tick flips nothing, but the loop still
                // reschedules.
                if (flippers[0] != null && flippers[1] != null && flippers[2] != null && board.flipper != null) {
                    flippers[0].flipNext();
                    ((WorldBoardView.FlipCallback) holder).board.flippers[1].flipNext();
                    ((WorldBoardView.FlipCallback) holder).board.flippers[2].flipNext();
                    ((WorldBoardView.FlipCallback) holder).board.flipper.showNext();
                }
                // Clearing the queue first keeps at most one ticker pending.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(this, interval);
            }
        }
    };

}
