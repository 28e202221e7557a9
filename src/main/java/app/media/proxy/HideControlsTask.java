/*
 * Runnable that, when run, passes its stored holder to the static
 * KewlPlayerVideoHolder.notifyPrepared.
 */
package app.media.proxy;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class HideControlsTask implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public HideControlsTask(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        KewlPlayerVideoHolder.notifyPrepared(this.holder);
    }
}
