/*
 * Drives paging for the say-hi list. Scroll state changes are mirrored into the fragment, and
 * scrolling that brings the last item into view asks the data loader for the next page.
 * refreshing2, hasNext and currentPage on the fragment gate each request.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoSayHiFragment;
import com.app.user.view.StaggeredAutoScroManager;

public class VideoSayHiScrollListener extends RecyclerView.OnScrollListener {

    public final VideoSayHiFragment fragment;

    public VideoSayHiScrollListener(VideoSayHiFragment sayHiFragment) {
        fragment = sayHiFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The raw scroll state constant is kept in fragment.position, and setScrollIdle gets true
        // only for SCROLL_STATE_IDLE.
        fragment.position = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.setScrollIdle(true);
        } else {
            fragment.setScrollIdle(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // refreshing2 blocks new loads while one is pending; it is set to true below, just before
        // each query.
        if (fragment.refreshing2) {
            return;
        }

        if (!fragment.hasNext) {
            return;
        }

        StaggeredAutoScroManager layoutManager = (StaggeredAutoScroManager) fragment.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // With a staggered layout, each span reports its own last visible position. A load is
        // needed when any of them equals count - 1, for example spans at {18, 19} with 20 items.
        int[] into = layoutManager.findLastVisibleItemPositions(null);//最后可见
        int count = layoutManager.getItemCount();
        boolean loadMore = false;
        if (into != null && into.length > 0) {

            for (int i = 0; i < into.length; i++) {
                if (into[i] == count - 1) {
                    loadMore = true;
                    break;
                }
            }

            if (loadMore) {
                // The cache state key for sayHiType is compared with currentPage so the same page
                // key is not requested twice. currentPage and refreshing2 are both set before the
                // query starts.
                if (fragment.currentPage != CommonStrings.getCacheStateKey(new StringBuilder(), fragment.sayHiType, "", HomePageDataMgr.Holder.INSTANCE)) {
                    HomePageDataMgr.Holder.INSTANCE.getCacheState("" + fragment.sayHiType);
                    fragment.refreshing2 = true;
                    fragment.currentPage = CommonStrings.getCacheStateKey(new StringBuilder(), fragment.sayHiType, "", HomePageDataMgr.Holder.INSTANCE);

                    fragment.dataLoader.queryFollowVideoInfo(fragment.handler, false, CommonStrings.getCacheStateKey(new StringBuilder(), fragment.sayHiType, "", HomePageDataMgr.Holder.INSTANCE), 50, 1, fragment.loadCallback);
                }
            }
        }
    }
}
