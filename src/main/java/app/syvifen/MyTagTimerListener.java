/*
 * Drives the tag fragment's countdown. Each tick writes the remaining whole seconds into
 * changeTime and refreshes the header, and finishing reloads the fragment.
 */
package app.syvifen;

import app.config.CountdownTimer;

import com.app.user.syviFen.MyTagFansFragment;

public class MyTagTimerListener implements CountdownTimer.TickListener {
    public final MyTagFansFragment fragment;

    public MyTagTimerListener(MyTagFansFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onTick(long leftTimeMillis) {
        if (fragment.syviFen != null) {
            // Integer division truncates, so 64500 ms left gives 64.
            fragment.syviFen.changeTime = leftTimeMillis / 1000;
        }

        if (fragment.adapter != null) {
            fragment.adapter.setHeaderTag(fragment.syviFen);
        }
    }

    @Override
    public void onFinish() {
        MyTagFansFragment.callReload(fragment);
    }
}
