/*
 * Records the scroll state in the video list fragment and schedules reports with true when
 * scrolling goes idle and false otherwise. Near the top of the staggered grid it invalidates span
 * assignments. Near the bottom it starts loading more videos unless a cache state forbids it.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppUtils;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import com.app.user.VideoListFragment;

/**
 * 视频列表滚动监听
 * - 上拉加载更多
 */
public class VideoListScrollListener extends RecyclerView.OnScrollListener {
    public final VideoListFragment fragment;

    public VideoListScrollListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        // scrollPosition receives the scroll state constant, not an item position.
        fragment.scrollPosition = newState;

        // 0 is RecyclerView's idle state, reached when scrolling has stopped.
        if (newState == 0) {
            if (CommonsSDK.isPrimaryProduct() || CommonsSDK.isSecondaryFlavor()) {
                int[] pos = new int[2];
                ((StaggeredGridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPositions(pos);

                pos = new int[2];
                ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(pos);
                // The array holds one entry per span, so the grid must have at most two spans. A
                // first visible item of 0 or 1 means the top is showing, so the spans there are
                // reassigned.
                if (pos[0] == 0 || pos[0] == 1) {
                    fragment.layoutManager.invalidateSpanAssignments();
                }
            }
            fragment.scheduleReport(true);
        } else {
            fragment.scheduleReport(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        if (!VideoListFragment.isQuerying(fragment)
                && fragment.dataValid
                && AppUtils.isNearBottom(fragment.recyclerView)) {
            // Cache state from HomePageDataMgr for key "1": a value of 1 suppresses the load, and
            // any other value is passed to requestVideos with 30 and 4.
            int state = HomePageDataMgr.Holder.INSTANCE.getCacheState("1");
            if (state != 1) {
                fragment.adapter.onItemChanged(0);
                fragment.adapter.notifyDataSetChanged();
                fragment.requestVideos(false, state, 30, 4);
            }

        }
    }
}
