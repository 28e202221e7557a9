package app.feed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.user.AudioListFragment;

/**
 * Triggers a reload of the {@link AudioListFragment} when the user pulls
 * down to refresh.
 */
public class AudioListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AudioListFragment fragment;

    public AudioListRefreshListener(AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Each pull starts a reload through the static helper.
        AudioListFragment.reloadFirstPageOf(fragment);
    }
}
