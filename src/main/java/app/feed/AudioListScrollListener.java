package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.AudioListFragment;

/**
 * Drives paging for an AudioListFragment's RecyclerView. Each scroll-state change is passed to the
 * fragment as an idle flag. On each scroll event it asks for another page, but only when no
 * refresh is running, dataValid is set and the list is near the bottom.
 */
public class AudioListScrollListener extends RecyclerView.OnScrollListener {
    public final AudioListFragment fragment;

    public AudioListScrollListener(AudioListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.setScrollIdle(true);
        } else {
            fragment.setScrollIdle(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Returning here while a refresh is running keeps a page request from starting on top of
        // it.
        if (AudioListFragment.isRefreshingOf(fragment)) {
            return;
        }
        if (fragment.dataValid && AppUtils.isNearBottom(fragment.recyclerView)) {
            // The adapter is updated at position 0 and redrawn before the request, which passes
            // false, the cache state stored under "112", and 30.
            fragment.adapter.onItemChanged(0);
            fragment.adapter.notifyDataSetChanged();
            fragment.requestPage(false, HomePageDataMgr.Holder.INSTANCE.getCacheState("112"), 30);
        }
    }
}
