/*
 * Runnable that ends the fragment's trace, shows the refresh spinner and then loads data.
 * setRefreshing(true) is needed because a refresh started in code does not show the spinner by
 * itself.
 */
package app.homepage.listener;

import com.app.homepage.fragment.VideoGirlFragment;

public
class VideoGirlRefreshTask implements Runnable {

    public final VideoGirlFragment fragment;

    public VideoGirlRefreshTask(VideoGirlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishTrace();
        fragment.refreshLayout.setRefreshing(true);
        VideoGirlFragment.runLoadData(fragment);
    }
}
