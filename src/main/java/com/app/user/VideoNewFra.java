/*
 * Shows the home page's newest-video grid for channel 9 in a three-column RecyclerView under a
 * pull-to-refresh layout. A refresh runs from refreshData or pullToRefresh to startQuery, then to
 * continueQuery, which passes this fragment's handler to the VideoListLoader. Messages on that
 * handler with what 101 go to handleUIChange in the base class. The base class's refreshing flag
 * gates startQuery and continueQuery, so a second call returns early while a query is in flight.
 * The adapter is added to the loader under key "9" in onCreateView and removed under the same key
 * in onDestroy, which also undoes the EventBus registration made in onCreate.
 */
package com.app.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.VideoNewBannerCallback;
import app.feed.VideoNewInitTask;
import app.feed.VideoNewRefreshListener;
import app.feed.VideoNewScrollListener;
import app.feed.VideoListLoader;
import app.live.request.BannerRequest;
import app.filter.FilterManager;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;
import app.live.model.FlagHolder;
import de.greenrobot.event.EventBus;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.VideoNewAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.view.CommonEmptyLayout;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 首页-最新视频
 */
public class VideoNewFra extends HomeTabBaseFragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public CommonEmptyLayout emptyLayout;
    public RecyclerView recyclerView;

    public VideoNewAdapter adapter;

    /**
     * Keyed by channel id for adapter listeners, and also handed to the player that playVideo
     * launches.
     */
    public VideoListLoader dataLoader = new VideoListLoader();
    public int scrollPosition;
    public int channelId;
    /**
     * Set when pullToRefresh sends a banner request; while it is true, later pulls send no banner
     * request. Nothing in this class clears it.
     */
    public boolean requesting = false;
    /**
     * Turned into a code by GenderSelectDialog.genderToCode on every query in continueQuery.
     */
    public GenderSelectDialog.GENDER gender = GenderSelectDialog.GENDER.ALL;


    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * builds the fragment. Messages are dropped once the activity is gone, and only what 101 is
     * acted on.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            if (msg.what == 101) {
                handleUIChange(msg);
            }
        }
    };

    /**
     * Static forwarders to pullToRefresh, playVideo and the base class's refreshing flag.
     */
    public static void startPullToRefresh(VideoNewFra fra, int source) {
        fra.pullToRefresh(source);
    }

    public static void startPlayVideo(VideoNewFra fra, VideoDataInfo dataInfo, Bitmap coverImg) {
        fra.playVideo(dataInfo, coverImg);
    }

    public static boolean isQuerying(VideoNewFra fra) {
        return fra.refreshing;
    }

    @Override
    public void setupData() {
        tag = "VideoNewFra";
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void refreshItems(int position) {
        if (this.adapter != null)
            this.adapter.onItemChanged(position);
    }


    /**
     * Loads only once the home page data helper reports ready. The task is posted to the refresh
     * layout's queue, so it runs later on the UI thread and needs swipeRefreshLayout to have been
     * set by onCreateView.
     */
    @Override
    public void onPreLoad() {
        if (HomePageDataMgr.Holder.INSTANCE.getHelper().isReady()) {
            LogHelper.d("VideoNewFra", "initData");
            swipeRefreshLayout.post(new VideoNewInitTask(this));
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * More than one item hides the empty view. Zero items or exactly one item show it, so a list
     * with a single entry still shows the empty layout.
     */
    @Override
    public void onLoadFinished() {
        if (adapter.getItemCount() > 1) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onMessage(Message msg) {
        handleUIChange(msg);
    }

    /**
     * Posts the same init task as onPreLoad but skips the readiness check.
     */
    @Override
    public void requestData() {
        LogHelper.d("VideoNewFra", "initData");
        swipeRefreshLayout.post(new VideoNewInitTask(this));
    }

    /**
     * The list query starts with source 1, and the argument appears only in the log. A banner
     * request of type 104 goes out only when the filter rejects 3 and requesting is false;
     * requesting is set before sending, so repeated pulls add no second request.
     */
    public final void pullToRefresh(int source) {
        LogHelper.d("VideoNewFra", "pullToRefresh source = " + source);

        startQuery(1);

        if (!FilterManager.getInstance().isAllowed(3)) {
            if (!requesting) {
                requesting = true;
                BannerRequest tBannerReq = new BannerRequest(104, new VideoNewBannerCallback(this));
                HttpManager.getInstance().send(tBannerReq);
            }
        }
    }

    /**
     * Resets this channel's cached state to 1 and reads it back as the minimum count. For channel
     * 9 the call becomes continueQuery(true, 1, 30, source) when the value reads back as set.
     * dataValid is raised before the query starts.
     */
    public void startQuery(int source) {
        LogHelper.d("VideoNewFra", "startQuery mbQuerying = " + refreshing);
        if (refreshing) {
            return;
        }
        dataValid = true;
        HomePageDataMgr.Holder.INSTANCE.setCacheState(String.valueOf(channelId), 1);
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        continueQuery(true, dataMgr.getCacheState(channelId + ""), 30, source);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without it, FlagHolder events never reach
        // onEventMainThread.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept and reused, so views, adapter and listeners are built once per
        // fragment instance, even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_video_new, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
                ((MySwipeRefreshLayout) swipeRefreshLayout).setEnabled(true);
                ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
            }
            swipeRefreshLayout.setOnRefreshListener(new VideoNewRefreshListener(this));
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            adapter = new VideoNewAdapter(activity);
            adapter.setVisibilityPolicy(tabShowingChecker);
            adapter.setOnItemClickListener(itemClickListener);
            // channelId has to be set before addListener so that the key "9" matches the one
            // removed in onDestroy and the cache key used by startQuery.
            channelId = 9;
            dataLoader.addListener(channelId + "", adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            NewItemOffsetDecoration tDecoration = new NewItemOffsetDecoration();
            // Only this product branch sets a 16dp spacing; otherwise the decoration keeps its own
            // default.
            if (CommonsSDK.isCheezProduct()) {
                tDecoration.setSpacing(ScreenUtils2.dpToPx(16.0F));
            }
            recyclerView.addItemDecoration(tDecoration);
            recyclerView.setAdapter(adapter);
            // With no item animator, data changes redraw items without change animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new VideoNewScrollListener(this));
            emptyLayout = (CommonEmptyLayout) rootView.findViewById(R.id.empty_layout);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter's category is cleared only when the base class reports no saved state.
        if (adapter != null && !savedState) {
            adapter.clearCategory();
        }
        if (dataLoader != null) {
            dataLoader.removeListener(channelId + "", adapter);
        }
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Drops pending loader messages so none reach handleUIChange after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. While the activity is alive,
     * any FlagHolder post refreshes the list and scrolls it to the top.
     */
    public void onEventMainThread(FlagHolder flag) {
        if (flag != null && isActivityAlive()) {
            refreshData(true);
        }

    }

    @Override
    public boolean shouldRecordStartup() {
        return true;
    }


    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getPageName() {
        return "home_new";
    }

    /**
     * Does nothing before the views exist or while the spinner is already showing. Otherwise it
     * shows the spinner itself and pulls with source 3.
     */
    @Override
    public void refreshData(boolean scroolToTop) {
        if (recyclerView != null && swipeRefreshLayout != null && !swipeRefreshLayout
                .isRefreshing()) {
            if (scroolToTop) {
                recyclerView.scrollToPosition(0);
            }
            swipeRefreshLayout.setRefreshing(true);
            pullToRefresh(3);
        }
    }

    /**
     * Videos with an empty source are ignored. The player receives this fragment's loader, channel
     * 9 and fixed extra arguments.
     */
    public final void playVideo(VideoDataInfo dataInfo, Bitmap coverImg) {
        if (TextUtils.isEmpty(dataInfo.getVideoSource())) {
            return;
        }
        LiveVideoPlayerFragment.launchPlayer(activity, dataInfo, dataLoader, coverImg,
                9, -1, (byte) 2,
                (byte) 2);
    }


    public void continueQuery(boolean bFromHead, int nMinCount, int nMaxCount, int source) {
        LogHelper.d("VideoNewFra", "continueQuery mbQuerying = " + refreshing + ", bFromHead = "
                + bFromHead);
        if (refreshing) {
            return;
        }

        refreshing = true;
        dataLoader.queryNewVideoInfo(handler, bFromHead, nMinCount, nMaxCount,
                GenderSelectDialog.genderToCode(gender), source, loadCallback);
    }


    /**
     * A tap plays the video first. It then reports an impression with an index computed for
     * channel "9" and a follow type resolved by the tracker.
     */
    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener =
            new AbsRecyclerViewAdapter.ItemClickListener() {
                @Override
                public void onItemClick(final VideoDataInfo liveInfo, Bitmap coverImg,
                                        int position) {
                    VideoNewFra.this.playVideo(liveInfo, coverImg);
                    byte isfollow = VideoNewFra.this.getTracker().resolveReportType(liveInfo,
                            (byte) 0);
                    VideoNewFra.this.getTracker().postItemImpression("VideoNewFra", 17,
                            liveInfo.getVid(), liveInfo.getUserId(),
                            AlgDataReporter.calcImpressionPosition("9", position),
                            (byte) 3,
                            AlgDataReporter.getVideoRank(liveInfo), AlgDataReporter.getVideoId(liveInfo), isfollow,
                            (byte) 2);
                }
            };

    /**
     * Only delegates; message handling lives in the base class.
     */
    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    /**
     * Skipped until the views exist. The visible list is reported twice, once plainly and once
     * typed under the channel key with type 17.
     */
    @Override
    public void onTrackerReady(AlgDataReporter tracker) {
        if (recyclerView != null && adapter != null) {
            tracker.reportListImpression(scrollPosition, recyclerView, adapter.getData(), "VideoNewFraLive");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            tracker.reportListImpressionWithType((byte) 1, channelId + "", scrollPosition, recyclerView, adapter.getData(), 17, (byte) 0, "VideoNewFraLive");
        }
    }
}
