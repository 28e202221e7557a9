/*
 * Watches scrolling in the topic detail video grid. On each scroll state change it resets the
 * staggered grid's span assignments if the top rows are in view. While scrolling, it asks the
 * fragment for more data near the bottom.
 */
package app.user.topic.fragment.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppUtils;
import com.app.user.topic.fragment.TopicDetailVideoListFragment;

/**
 * 话题视频滚动监听
 */
public class TopicVideoScrollListener extends RecyclerView.OnScrollListener {

    public final TopicDetailVideoListFragment fragment;

    public TopicVideoScrollListener(TopicDetailVideoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 首个可见项位于顶部时重新分配瀑布流的列
        int[] lastVisiblePos = new int[2];
        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(lastVisiblePos);
        // The arrays have two slots, one per column of the grid; only the first column's entry is
        // checked.
        int[] firstVisiblePos = new int[2];
        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(firstVisiblePos);
        // A first visible position of 0 or 1 means the top rows are showing.
        if (firstVisiblePos[0] == 0 || firstVisiblePos[0] == 1) {
            ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).invalidateSpanAssignments();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 滑动到底部加载数据
        if (!TopicDetailVideoListFragment.isRefreshing(fragment)
                && fragment.dataValid && AppUtils.isNearBottom(fragment.recyclerView)) {
            fragment.loadData(false);
        }
    }
}
