/*
 * Runnable that stores a holder and two ints and, when run, passes them in that order to
 * KewlPlayerVideoHolder.notifyInfo.
 */
package app.media.proxy;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class ResizeTask implements Runnable {
    public final int end;
    public final KewlPlayerVideoHolder holder;
    public final int start;

    public ResizeTask(KewlPlayerVideoHolder holder, int start, int end) {
        this.holder = holder;
        this.start = start;
        this.end = end;
    }

    public void run() {
        KewlPlayerVideoHolder.notifyInfo(this.holder, this.start, this.end);
    }
}
