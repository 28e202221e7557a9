/*
 * Timer task that, when the timer fires, posts a hide-hint call for the fragment onto the
 * fragment's handler, so the view change leaves the timer thread.
 */
package app.live.fragment.listener;

import com.app.live.activity.fragment.ShortVidFra;

import java.util.TimerTask;

public class ShortVidDelayTask extends TimerTask {
    public final ShortVidFra fragment;

    public ShortVidDelayTask(ShortVidFra fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void run() {
        ShortVidFra.handlerFor(this.fragment).post(new Runnable() {
            @Override
            public void run() {
                ShortVidFra.hideHint(ShortVidDelayTask.this.fragment);
            }
        });
    }
}
