/*
 * Runnable that stores a holder and two ints and, when run, passes them in that order to
 * KewlPlayerVideoHolder.notifyError.
 */
package app.media.proxy;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class SeekTask implements Runnable {
    public final int end;
    public final KewlPlayerVideoHolder holder;
    public final int start;

    public SeekTask(KewlPlayerVideoHolder holder, int start, int end) {
        this.holder = holder;
        this.start = start;
        this.end = end;
    }

    public void run() {
        KewlPlayerVideoHolder.notifyError(this.holder, this.start, this.end);
    }
}
