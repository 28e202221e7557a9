/*
 * When run, calls UpLiveActivity.launchUpLiveSimple with the fragment's current context and the
 * value 3.
 */
package app.market.home;

import com.app.live.activity.UpLiveActivity;
import com.app.market.DailyTaskFragment;

public class DailyTaskRunnable implements Runnable {

    public final DailyTaskFragment fragment;

    public DailyTaskRunnable(DailyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UpLiveActivity.launchUpLiveSimple(fragment.getContext(), 3);
    }
}
