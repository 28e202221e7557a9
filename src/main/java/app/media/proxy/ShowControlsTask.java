/*
 * Runnable that, when run, passes its stored holder to the static
 * KewlPlayerVideoHolder.notifyCompletion.
 */
package app.media.proxy;

import com.app.kewlplayer.KewlPlayerVideoHolder;

public class ShowControlsTask implements Runnable {
    public final KewlPlayerVideoHolder holder;

    public ShowControlsTask(KewlPlayerVideoHolder holder) {
        this.holder = holder;
    }

    public void run() {
        KewlPlayerVideoHolder.notifyCompletion(this.holder);
    }
}
