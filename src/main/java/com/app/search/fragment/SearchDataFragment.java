/*
 * Shows search content in a three-column grid that is filled by two paths. pullToRefresh asks
 * SearchDataManager to reload, rebinds the adapter and reports exposure of visible videos.
 * continueQuery asks the FeedLoader for more "50" items, and the loader answers through
 * messageHandler with message 1792. isQuerying lets only one of these run at a time and is cleared
 * by the refresh listener or the handler. The adapter is a "50" listener on the loader from
 * onCreateView until onDestroy, and the static instanceCount decides when the last instance
 * reloads the adapter's caches.
 */
package com.app.search.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.search.callback.SearchListener;
import app.search.data.SearchDataManager;
import app.search.listener.SearchDataRefreshListener;
import app.search.listener.SearchDataRefreshRunnable;
import app.search.listener.SearchDataScrollListener;
import app.search.listener.SearchDataVideoListener;
import topic.util.TopicUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.SearchActivity;
import com.app.search.adapter.SearchDataAdapter;
import com.app.search.view.SearchCommonVideoListView;
import com.app.search.view.SearchGameView;
import com.app.search.view.SearchSwipeRefreshLayout;
import com.app.user.fra.PostALGBaseFrag;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;


public class SearchDataFragment extends PostALGBaseFrag {

    public SearchSwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public View noContentView;
    /**
     * Loader whose "50" listeners include this fragment's adapter. continueQuery sends its answers
     * to messageHandler.
     */
    public VideoListLoader dataManager = new FeedLoader();

    public SearchDataAdapter adapter;
    public SearchDataManager queryManager;

    /**
     * Updated from both the refresh result and the loader's LoadResult.hasNextPage.
     */
    public boolean hasMoreData = true;
    public boolean isQuerying;
    /** True while the list rests (scroll state idle); the scroll listener sets it. */
    public boolean scrollIdle = true;
    /**
     * subType and sourceType are 9 when the host is SearchActivity and 0 otherwise. They are
     * passed to the adapter in onCreateView.
     */
    public byte subType;
    public byte sourceType;

    /**
     * Shared by all instances. It is incremented in onCreate and decremented in onDestroy.
     */
    public static int instanceCount;

    public void setScrollIdle(boolean idle) {
        scrollIdle = idle;
    }

    /**
     * Static forwarders let the listener classes, which hold the fragment, trigger refreshes and
     * exposure reports.
     */
    public static void startPullToRefresh(SearchDataFragment fragment) {
        fragment.pullToRefresh();
    }

    public static SearchSwipeRefreshLayout getRefreshLayout(SearchDataFragment fragment) {
        return fragment.refreshLayout;
    }

    public static void reportVideoExposure(SearchDataFragment fragment, VideoDataInfo videoInfo, short sort, byte fromScroll) {
        fragment.reportVideoExposure(videoInfo, sort, fromScroll);
    }

    @Override
    public void setupData() {
        tag = "SearchDataFragment";
    }

    public final void continueQuery() {
         String msg= "SearchDataFragment :: continueQuery() mIsQuerying: " + isQuerying;
        // Calls made while a query is running are ignored. If no reply ever clears the flag, later
        // loads never start.
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        // The cache state for "50" is passed as the insert point. 1792 is the message id
        // messageHandler waits for.
        int firstInsertPoint = HomePageDataMgr.Holder.INSTANCE.getCacheState("50");
        dataManager.queryTypeVideo("50", false, messageHandler, 1792, firstInsertPoint, 9, 1);
    }

    public final void pullToRefresh() {
        String msg= "SearchDataFragment :: pullToRefresh() mIsQuerying: " + isQuerying;
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        queryManager.pullToRefresh2(mainHandler, new SearchListener() {
            @Override
            public void onQueryFinished(boolean status, boolean hasMoreData) {
                isQuerying = false;
                if (status) {
                    SearchDataFragment.this.hasMoreData = hasMoreData;
                    adapter.onItemChanged(1);
                    adapter.notifyDataSetChanged();

                    // When nothing is left to show, the no-content view replaces the whole refresh
                    // layout.
                    if (adapter.getItemCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.VISIBLE);
                        noContentView.setVisibility(View.GONE);
                    }

                    // Exposure is reported right after the new rows are bound.
                    onTrackerReady(getTracker());
                }
                // Stops the spinner whether or not the refresh succeeded.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        queryManager = new SearchDataManager();
        if (getActivity() instanceof SearchActivity) {
            sourceType = 9;
            subType = 9;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so views and listeners are built only once. The
        // refresh runnable is still posted every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_content, container, false);
            noContentView = rootView.findViewById(R.id.search_no_content);
            refreshLayout = rootView.findViewById(R.id.search_content_refresh);
            refreshLayout.setRefreshEnable(true);
            refreshLayout.setEnabled(true);
            refreshLayout.setOnRefreshListener(new SearchDataRefreshListener(this));
            recyclerView = rootView.findViewById(R.id.content_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            recyclerView.addItemDecoration(new NewItemOffsetDecoration());
            // Without an animator, item changes apply immediately.
            recyclerView.setItemAnimator(null);
            adapter = new SearchDataAdapter(getActivity(), dataManager);
            adapter.setFlags(sourceType, subType);
            recyclerView.setAdapter(adapter);
            // Lets loader updates for "50" reach the adapter. onDestroy removes the adapter again.
            dataManager.addListener("50", adapter);
            adapter.setListener(new SearchDataVideoListener(this));
            recyclerView.addOnScrollListener(new SearchDataScrollListener(this));
        }
        // Posting defers the refresh runnable until the layout has been attached.
        refreshLayout.post(new SearchDataRefreshRunnable(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (dataManager != null) {
            dataManager.removeListener("50", adapter);
            // Caches are reloaded only when no "50" listeners remain and this was the last live
            // instance.
            if (VideoListLoader.getListeners("50") == null) {
                if (adapter != null && instanceCount == 0) {
                    adapter.reloadCaches();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (queryManager != null) {
            // Clears the manager's listener field when the fragment goes away.
            queryManager.listener = null;
        }
        if (messageHandler != null) {
            // Drops queued messages and callbacks so that no queued 1792 is handled after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {
        // report exposure for the visible videos
        List<VideoDataInfo> videos = getVisibleVideos();
        if (videos != null) {
            // The index in the collected list is sent as the sort value, cast to short, with
            // fromScroll set to 1.
            for (int i = 0; i < videos.size(); i++) {
                VideoDataInfo videoInfo = videos.get(i);
                if (videoInfo != null) {
                    reportVideoExposure(videoInfo, (short) i, (byte) 1);
                }
            }
        }
    }

    private List<VideoDataInfo> getVisibleVideos() {
        // Returns null when the activity is gone or the adapter is empty. onTrackerReady then
        // reports nothing.
        if (!isActivityAlive() || adapter.getItemCount() == 0) {
            return null;
        }
        List<VideoDataInfo> videos = new ArrayList<>();
        if (!isActivityAlive()) {
            return videos;
        }
            try {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                // Only grid layouts are scanned. Each visible position's view, if it is a game or
                // common video list view, adds its own on-screen items, and then NotiShowConfig's
                // result for the adapter data is appended.
                if (lm instanceof GridLayoutManager) {
                    LinearLayoutManager layoutManager = (GridLayoutManager) lm;
                    int firstVis = layoutManager.findFirstVisibleItemPosition();
                    int lastVis = layoutManager.findLastVisibleItemPosition();
                    // A first position of -1 means nothing is visible, so only the empty list is
                    // returned.
                    if (firstVis >= 0 && firstVis <= lastVis) {
                        while (firstVis <= lastVis) {
                            View visibleView = layoutManager.findViewByPosition(firstVis);
                            if (visibleView != null) {
                                if (visibleView instanceof SearchGameView) {
                                    List<VideoDataInfo> list = ((SearchGameView) visibleView).getLiveInScreen();
                                    if (list != null) {
                                        videos.addAll(list);
                                    }
                                } else if (visibleView instanceof SearchCommonVideoListView) {
                                    List<VideoDataInfo> list = ((SearchCommonVideoListView) visibleView).getLiveInScreen();
                                    if (list != null) {
                                        videos.addAll(list);
                                    }
                                }
                            }
                            firstVis++;
                        }
                        List<VideoDataInfo> result = NotiShowConfig.getVisibleVideos(recyclerView, adapter.getData(), 1);
                        if (result != null) {
                            videos.addAll(result);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return videos;
    }

    public final void reportVideoExposure(VideoDataInfo videoInfo, short sort, byte fromScroll) {
        if (videoInfo != null) {
            // originFlag comes from the tracker's resolveReportType and is sent with the
            // impression along with the video's rank and id.
            byte originFlag = getTracker().resolveReportType(videoInfo, (byte) 0);
            getTracker().postItemImpression("SearchDataFragment", 11, videoInfo.getVid(), videoInfo.getUserId(), sort, (byte) 3, AlgDataReporter.getVideoRank(videoInfo), AlgDataReporter.getVideoId(videoInfo), originFlag, fromScroll);
        }
    }

    public final void handleShareEvent(HomeDataItem homeDataItem) {
        if (homeDataItem != null) {
            // A non-null payload must be an ArrayList of topic ids. The event is sent only when
            // the joined string is non-empty.
            Object liveTopicItemIds = homeDataItem.payload;
            if (liveTopicItemIds != null) {
                String topicsStr = TopicUtils.joinTopicIds((ArrayList) liveTopicItemIds);
                if (!TextUtils.isEmpty(topicsStr)) {
                    TopicUtils.reportTopicEvent(1, 101, topicsStr, "0", 0, 0, "0");
                }
            }
        }
    }



    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores other message ids and any message arriving after the activity is gone. In
            // that case isQuerying stays set.
            if(msg == null || !SearchDataFragment.this.isActivityAlive() || msg.what  != 1792){
                return;
            }

            SearchDataFragment.this.isQuerying = false;
            adapter.onItemChanged(1);
            adapter.notifyDataSetChanged();
            // msg.obj must be the loader's LoadResult. Its hasNextPage decides whether more pages
            // are expected.
            hasMoreData = ((VideoListLoader.LoadResult) msg.obj).hasNextPage;
        }
    };
}
