/*
 * Turns on the fragment's refresh indicator first, then calls reloadFirstPageOf for that same
 * AudioListFragment.
 */
package app.feed;

import com.app.user.AudioListFragment;

public class AudioListRefreshTask implements Runnable {
    public final AudioListFragment fragment;

    public AudioListRefreshTask(AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(true);
        AudioListFragment.reloadFirstPageOf(fragment);
    }
}
