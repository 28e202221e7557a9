/*
 * When run, calls isAutoLoadEnabled() on the fragment it holds and does nothing else.
 */
package app.follow.listener;

import com.app.user.fra.BaseFra;

public class RefreshRunnable implements Runnable {

    public final BaseFra fragment;

    public RefreshRunnable(BaseFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isAutoLoadEnabled();
    }
}
