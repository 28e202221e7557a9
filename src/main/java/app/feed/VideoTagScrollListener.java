/*
 * Scroll listener for a tag video activity's staggered grid. When scrolling stops with item 0 or 1
 * first visible, it invalidates span assignments. When the list nears its bottom with no request
 * running and noMoreData unset, it refreshes the adapter and requests 20 more videos for the
 * activity's tag.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppUtils;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoTagActivity;

public class VideoTagScrollListener extends RecyclerView.OnScrollListener {
    public final VideoTagActivity activity;

    public VideoTagScrollListener(VideoTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        if (newState == 0) {
            int[] pos = new int[2];
            ((StaggeredGridLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPositions(pos);
            // The array has one slot per span, so the grid must have at most two spans.
            if (pos[0] == 0 || pos[0] == 1) {
                activity.layoutManager.invalidateSpanAssignments();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        if (!activity.requesting && !activity.noMoreData && AppUtils.isNearBottom(activity.recyclerView)) {
            activity.adapter.onItemChanged(0);
            activity.adapter.notifyItemRangeChanged(0, activity.adapter.getItemCount());
            // The cache key joins encodedTag with the activity's hashCode, so each activity
            // instance reads its own cache state.
            activity.requestVideos(false, HomePageDataMgr.Holder.INSTANCE.getCacheState(activity.encodedTag + "_" + activity.hashCode()), 20, activity.encodedTag);
        }
    }
}
