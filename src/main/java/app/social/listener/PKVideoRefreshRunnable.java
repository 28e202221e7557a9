/*
 * When run, shows the fragment's refresh indicator, then reloads the PK list from the head.
 */
package app.social.listener;

import com.app.user.social.fragment.PKVideoListFra;

public class PKVideoRefreshRunnable implements Runnable {
    public final PKVideoListFra fragment;

    public PKVideoRefreshRunnable(PKVideoListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        PKVideoListFra.refreshFromHead(fragment);
    }
}
