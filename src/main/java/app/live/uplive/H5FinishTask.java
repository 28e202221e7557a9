/*
 * Runnable that calls finish on the held H5TransActivity whenever it is run.
 */
package app.live.uplive;

import com.app.live.activity.H5TransActivity;

public class H5FinishTask implements Runnable {
    public final H5TransActivity activity;

    public H5FinishTask(H5TransActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
