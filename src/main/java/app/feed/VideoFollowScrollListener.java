/*
 * Reacts to scroll-state changes of the followed-videos list. When scrolling stops, it first
 * handles the end of the list, either loading the next page or querying the feed once, guarded by
 * the fragment's refreshing flag. It then scans the attached children for the first fully visible
 * video card, starts its playback and counts plays per owner. Every path writes shared fragment
 * state (position, refreshing, needRefresh, videoCountMap and the scrolling flag).
 */
package app.feed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.log2.CommonStrings;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.FlavorInsVideoCard;
import com.app.homepage.view.card.FlavorShortVideoCard;
import com.app.live.utils.CommonsSDK;
import com.app.user.VideoFollowFra;

/**
 * Listens for scroll changes on the followed-videos RecyclerView: loads the
 * next page when the last item is reached, starts playback on the first
 * fully visible video card and counts views of short-video items.
 */
public class VideoFollowScrollListener extends RecyclerView.OnScrollListener {

    private final VideoFollowFra fragment;

    public VideoFollowScrollListener(VideoFollowFra host) {
        this.fragment = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The raw scroll state is kept on the fragment; 0 is RecyclerView's idle state, the only
        // one that triggers paging and autoplay.
        fragment.position = newState;

        if (newState == 0) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = llm.findLastVisibleItemPosition();
            int itemCount = recyclerView.getLayoutManager().getItemCount();
            // True only when the final adapter item is on screen, e.g. with 20 items the last
            // visible position must be 19.
            if (lastVisible == itemCount - 1) {
                CommonStrings.newBuilder("VideoFollowFra :: onScrollStateChanged() params: isLiveHasNext = [").append(fragment.liveHasNext).append("] mbQuerying = [").append(fragment.refreshing).append("]").toString();
                // When more live data exists, the next page is loaded with the cache state of the
                // "10" list and a count argument of 30.
                if (fragment.liveHasNext) {
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.loadVideos(false, HomePageDataMgr.Holder.INSTANCE.getCacheState("10"), 30);
                } else {
                    // This return leaves the whole method, so besides skipping the feed query it
                    // also skips the autoplay scan and the needRefresh and scrolling updates
                    // below.
                    if (!CommonsSDK.isPrimaryProduct() || UserSession.instance.isGuest()) {
                        return;
                    }
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyDataSetChanged();
                    // The flag is set before the query starts, so a second idle event at the list
                    // end does not issue a duplicate query while it is true.
                    if (!fragment.refreshing) {
                        fragment.refreshing = true;
                        fragment.videoDataMgr.queryFeedInfo(fragment.messageHandler, fragment.feedPageIndex, false);
                    }
                }
            }

            // Start playback on the first fully visible video card when the
            // network type check passes
            int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // The list's global visible rectangle gives the on-screen height used to judge whether
            // each child lies fully inside the list.
            Rect screenRect = new Rect();
            recyclerView.getGlobalVisibleRect(screenRect);
            int viewCount = recyclerView.getChildCount();
            int idx = 0;
            // Child idx is treated as adapter position firstVisible + idx; the walk stops at the
            // item count or at the number of attached children, whichever comes first.
            while (firstVisible + idx >= 0 && firstVisible + idx < itemCount && idx < viewCount) {
                View child = recyclerView.getChildAt(idx);
                if (child != null) {
                    int childTop = child.getTop();
                    int childBottom = child.getBottom();
                    // Fully visible means the top is within 0 to the list height and the bottom is
                    // above 0 and at most the height; with a height of 1000, a child spanning 200
                    // to 900 passes and one spanning 900 to 1100 does not.
                    if (childTop >= 0 && childTop <= screenRect.height() && childBottom > 0 && childBottom <= screenRect.height()) {
                        RecyclerView.ViewHolder vh = fragment.recyclerView.findViewHolderForLayoutPosition(firstVisible + idx);
                        // Only when the network type code is 1 and the holder is one of the two
                        // video card types; any other child is skipped and the walk moves on to
                        // the next one.
                        if (AppUtils.getNetworkTypeCode(fragment.getActivity()) == 1 && (vh instanceof FlavorInsVideoCard.InsVideoCardHolder || vh instanceof FlavorShortVideoCard.ShortVideoCardHolder)) {
                            // The data item is read from the "10" home-page list at the same
                            // position, so that list is assumed to line up with the adapter
                            // positions.
                            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "10").get(firstVisible + idx);
                            if (vh instanceof FlavorInsVideoCard.InsVideoCardHolder) {
                                FlavorInsVideoCard.InsVideoCardHolder insCard = (FlavorInsVideoCard.InsVideoCardHolder) vh;
                                fragment.playVideo(insCard.videoParent, insCard.videoResume, insCard.progressBar, ((FeedBO) item.payload).getPlayUrl());
                            } else {
                                FlavorShortVideoCard.ShortVideoCardHolder shortCard = (FlavorShortVideoCard.ShortVideoCardHolder) vh;
                                fragment.playVideo(shortCard.videoParent, shortCard.videoResume, shortCard.videoProgress, ((FeedBO) item.payload).getPlayUrl());
                                // Plays of type 4 items are counted per owner id: the first play
                                // stores 1 and later plays add one, e.g. 1 becomes 2.
                                if (item.payload != null && item.type == 4) {
                                    String ownerId = ((FeedBO) item.payload).getUserId();
                                    if (fragment.videoCountMap.containsKey(ownerId)) {
                                        Integer cnt = fragment.videoCountMap.get(ownerId);
                                        fragment.videoCountMap.put(ownerId, cnt + 1);
                                    } else {
                                        fragment.videoCountMap.put(ownerId, 1);
                                    }
                                }
                            }
                            // Stopping here means at most one video starts for each idle event.
                            break;
                        }
                    }
                }
                idx++;
            }
            fragment.needRefresh = true;
            fragment.setScrolling(true);
        } else {
            // Any non-idle state clears needRefresh and sets scrolling to false, the reverse of
            // the idle branch above.
            fragment.needRefresh = false;
            fragment.setScrolling(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Adds nothing beyond the base class; all of the work happens on state changes.
        super.onScrolled(recyclerView, dx, dy);
    }
}
