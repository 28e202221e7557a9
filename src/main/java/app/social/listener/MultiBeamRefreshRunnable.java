/*
 * When run, shows the fragment's refresh indicator and then reloads from the head, as a swipe
 * refresh does.
 */
package app.social.listener;

import com.app.user.social.fragment.MultiBeamListFra;

public class MultiBeamRefreshRunnable implements Runnable {
    public final MultiBeamListFra fragment;

    public MultiBeamRefreshRunnable(MultiBeamListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        MultiBeamListFra.refreshFromHead(fragment);
    }
}
