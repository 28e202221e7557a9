/*
 * Shows the followed users' videos and feed posts in a two-column grid, keeps the loaded items
 * current, and reports impressions, exposure counts and watch counts. onCreate registers with
 * EventBus and builds taskRunner. onCreateView builds the adapter and list once per instance.
 * initData, refreshData, onResume and the PlaceholderInfo event all reach pullToRefresh, which
 * resets taskRunner and starts its sources. Messages 101 and 102 on messageHandler go to
 * onVideoReply and onFeedReply, which stop the spinner, redraw the adapter and set needRefresh so
 * the next onTrackerReady reports the items. The shared refreshing flag keeps a new load from
 * starting while one is still running.
 */
package com.app.user;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AlgDataReporter;
import app.config.ChatWindowHost;
import app.config.AppNavigator;
import app.homepage.tab.HomePageCallback;
import app.homepage.data.HomeDataItem;
import app.context.AppState;
import app.live.uplive.PlaceholderInfo;
import app.feed.AppToastHelper;
import app.feed.HttpMsgBatcher;
import app.feed.VideoFollowCoverCallback;
import app.feed.VideoFollowListener;
import app.feed.VideoFollowRefreshListener;
import app.feed.VideoFollowScrollListener;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.homepage.datasource.FollowListener;
import app.homepage.datasource.HomePageSource;
import app.homepage.follow.FollowDataLoader;
import app.follow.request.FollowFeedLoader;
import app.follow.request.FollowBatchLoader;
import topic.util.TopicUtils;
import app.media.proxy.MuteControl;
import app.media.proxy.PlayerEventListener;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.dynamic.request.EmptyPlaceholder;
import app.net.callback.ScreenUtils2;
import app.bgm.UploadKeys;
import app.video.request.WatchRequest;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.CommentBO;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.dynamic.presenter.bo.LikeBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.live.utils.CommonsSDK;
import com.app.search.view.SearchSwipeRefreshLayout;
import com.app.user.account.AccountInfo;
import com.app.user.adapter.VideoFollowAdapter;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.view.CommonEmptyLayout;
import com.app.view.DetachedImageView;
import com.app.view.VisibilityFrameLayout;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


/**
 * Home-tab fragment for the follow grid. Its public fields are shared between the load paths, the
 * reply handlers, the player and the lifecycle methods, so their order of setup matters:
 * videoDataMgr and messageHandler exist from construction, taskRunner from onCreate, and the views
 * and adapter from onCreateView.
 */
public class VideoFollowFra extends HomeTabBaseFragment {
    /**
     * Assigned in the static initializer below; used as the log tag and copied into the base tag
     * by setupData.
     */
    private static final String TAG;
    /**
     * Passed as the label argument of reportListImpressionWithType in onTrackerReady.
     */
    private static final String TITLE = "VideoFollowFra_小师傅";
    public RecyclerView recyclerView;
	/**
	 * Created in the constructor and shared with the adapter, which is registered on it under
	 * "10", and with the full-screen player launch.
	 */
	public VideoListLoader videoDataMgr;
    public View titleView;
    public CommonEmptyLayout emptyLayout;
    public VideoFollowAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Dispatches what 101 to onVideoReply and what 102 to onFeedReply; its queue is emptied in
     * onDestroy.
     */
    public Handler messageHandler;
    /**
     * Created lazily by playVideo and then reused, moving from one card's parent view to the next.
     */
    public KewlPlayerVideoHolder videoHolder;
    /**
     * Drained in onStop into one WatchRequest as comma-joined keys and counts, then cleared once
     * that request is sent.
     */
    public HashMap<String, Integer> videoCountMap;
    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener;
    /**
     * Both stay 0 unless onCreateView finds a video-list page and sets them to 6; they size the
     * adapter cards and are passed to launchPlayer.
     */
    public byte columnWidth, columnHeight;
    public int position;
    /**
     * True at construction and after each successful reply; only onTrackerReady sets it back to
     * false, after both impression reports have run.
     */
    public boolean needRefresh;
    public boolean liveHasNext;
    /**
     * Starts at 1 and goes up by one for each feed reply with code 1 that has data.
     */
    public int feedPageIndex;
    /**
     * Holds distinct, non-empty feed ids added by collectFeedId; reportAndClearCounts reports its
     * size and then empties it.
     */
    public List<String> feedIdList;
    /**
     * Created in onCreate with the base mainHandler, so pullToRefresh before onCreate would
     * dereference null.
     */
    public FollowDataLoader taskRunner;
    static {
        TAG = "VideoFollowFra";
    }
    
    @Override
	public RecyclerView.Adapter getAdapter() {
		return adapter;
	}
    
    @Override
	public void setupData() {
		tag = TAG;
	}
    
    @Override
	public void onPreLoad() {
		if(HomePageDataMgr.Holder.INSTANCE.getHelper().isReady()) {
    		initData();
    	}
	}
    
    @Override
	public SwipeRefreshLayout getRefreshLayout() {
		return swipeRefreshLayout;
	}

    @Override
    public void requestData() {
        initData();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * replies are handled on that thread.
     */
    public VideoFollowFra() {
        this.videoDataMgr = new VideoListLoader();
        this.needRefresh = true;
        this.messageHandler = new Handler() {
            public void handleMessage(final Message message) {
                // Drops replies that arrive after the activity is gone, so the reply handlers
                // never touch views of a dead activity.
                if (!VideoFollowFra.this.isActivityAlive()) {
                    return;
                }
                LogHelper.d(TAG, CommonStrings.newBuilder("handleMessage").append(VideoFollowFra.this.getThreadName()).toString());
                switch (message.what) {
                    case 101: {
                        VideoFollowFra.handleVideoReply(VideoFollowFra.this, message);
                        break;
                    }
                    case 102: {
                        VideoFollowFra.handleFeedReply(VideoFollowFra.this, message);
                        break;
                    }
                }
            }
        };
        this.feedPageIndex = 1;
        this.feedIdList = new ArrayList<String>();
        this.videoHolder = null;
        this.videoCountMap = new HashMap<String, Integer>();
        this.itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
            public void onItemClick(final VideoDataInfo videoDataInfo, final Bitmap bitmap, final int position) {
                VideoFollowFra.handleVideoClick(VideoFollowFra.this, videoDataInfo, bitmap, position);
                if (videoDataInfo != null) {
                    // 0 marks an item with an empty guest user name, 7 one with a name; for
                    // example an empty name gives 0.
                    final int guestType = TextUtils.isEmpty(videoDataInfo.getGuestUname()) ? 0 : 7;
                    // The impression is posted after the click is handled, with the position
                    // converted by calcImpressionPosition for list "10".
                    VideoFollowFra.this.getTracker().postItemImpression(TAG, 2, videoDataInfo.getVid(), videoDataInfo.getUserId(), AlgDataReporter.calcImpressionPosition("10", position), (byte)4, AlgDataReporter.getVideoRank(videoDataInfo), AlgDataReporter.getVideoId(videoDataInfo), (byte)guestType, (byte)2);
                }
            }
        };
    }

    /**
     * These static helpers only forward to instance members, letting the anonymous handler,
     * listener and callback classes reach them; handleVideoClick does not pass position on.
     */
    public static void handleVideoReply(final VideoFollowFra videoFollowFra, final Message message) {
        videoFollowFra.onVideoReply(message);
    }

    public static void handleFeedReply(final VideoFollowFra videoFollowFra, final Message message) {
        videoFollowFra.onFeedReply(message);
    }
    
    /**
     * Both this and getMainHandler return the same base mainHandler.
     */
    public static Handler getHandler(final VideoFollowFra videoFollowFra) {
        return videoFollowFra.mainHandler;
    }

    public static Handler getMainHandler(final VideoFollowFra videoFollowFra) {
        return videoFollowFra.mainHandler;
    }

    public static Activity getHostActivity(final VideoFollowFra videoFollowFra) {
        return videoFollowFra.activity;
    }

    public static void handleVideoClick(final VideoFollowFra videoFollowFra, final VideoDataInfo videoDataInfo, final Bitmap bitmap, final int position) {
        videoFollowFra.onVideoClick(videoDataInfo, bitmap);
    }

    public static void handleFeedItem(final VideoFollowFra videoFollowFra, final HomeDataItem item) {
        videoFollowFra.collectFeedId(item);
    }

    /**
     * The position is stored under "show_position" and read back into tabIndex in onCreate, where
     * 0 makes the title visible on non-lite products.
     */
    public static VideoFollowFra newInstance(final int showPosition) {
        final VideoFollowFra videoFollowFra = new VideoFollowFra();
        final Bundle bundle = new Bundle();
        bundle.putInt("show_position", showPosition);
        videoFollowFra.setArguments(bundle);
        return videoFollowFra;
    }
    
    @Override
    public void refreshData(final boolean force) {
        if (this.recyclerView != null && this.swipeRefreshLayout != null && !this.swipeRefreshLayout.isRefreshing()) {
            // Only a visible list is scrolled to the top and shows
            // the spinner; a hidden list refreshes without it.
            if (this.recyclerView.getVisibility() == View.VISIBLE) {
                this.recyclerView.scrollToPosition(0);
                this.swipeRefreshLayout.setRefreshing(true);
                pullToRefresh();
            }
            else {
                pullToRefresh();
            }
        }
    }
    
    /**
     * Clears refreshing and the spinner before looking at the message, so even a null or failed
     * reply unblocks the next load.
     */
    public final void onVideoReply(final Message message) {
        LogHelper.d(VideoFollowFra.TAG, "parseVideoReq msg = " + message);
        this.refreshing = false;
        this.swipeRefreshLayout.setRefreshing(false);
        this.adapter.onItemChanged(1);
        this.adapter.notifyDataSetChanged();
        if (message != null && message.obj != null) {
            final VideoListLoader.LoadResult loadResult = (VideoListLoader.LoadResult)message.obj;
            // Only code 1 with non-null data continues. It records whether more pages exist and
            // sets needRefresh so the next onTrackerReady reports the new items.
            if (loadResult.code == 1 && loadResult.data != null) {
                this.liveHasNext = loadResult.hasNextPage;
                LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("parseVideoReq() isLiveHasNext = [").append(this.liveHasNext).append("]").toString());
                this.needRefresh = true;
                scheduleReport(true);
                return;
            }
            // The network error tip appears only for a failed load from the head of the list while
            // logged in; failed later pages stay silent.
            if (loadResult.fromHead && UserSession.instance.isLoggedIn()) {
                AppToastHelper.getInstance().showNetworkErrorTip();
            }
        }
    }
    
    /**
     * Also unblocks loading first; a reply with null data returns before the page-index log.
     */
    public final void onFeedReply(final Message message) {
        LogHelper.d(VideoFollowFra.TAG, "parseFeedReq msg = " + message);
        this.refreshing = false;
        this.swipeRefreshLayout.setRefreshing(false);
        this.adapter.onItemChanged(1);
        this.adapter.notifyDataSetChanged();
        if (message != null && message.obj != null) {
            final VideoListLoader.LoadResult loadResult = (VideoListLoader.LoadResult)message.obj;
            if (loadResult.data == null) {
                return;
            }
            // With code 1 and data, the page index advances, e.g. from 1 to 2, and the new items
            // are scheduled for reporting; code 1 without data only logs.
            if (loadResult.code == 1) {
                if (loadResult.hasData) {
                    ++this.feedPageIndex;
                    this.needRefresh = true;
                    scheduleReport(true);
                }
                LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("parseFeedReq() mFeedPageIndex = [").append(this.feedPageIndex).append("] mHasData = [").append(loadResult.hasData).append("]").toString());
            }
        }
    }
    
    /**
     * Skipped while a load is running; the reply comes back on messageHandler, whose handler
     * clears refreshing again.
     */
    public void loadVideos(final boolean refresh, final int page, final int pageSize) {
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        this.videoDataMgr.queryFollowVideoInfo(this.messageHandler, refresh, page, pageSize, 1, this.loadCallback);
    }
    
    public void pullToRefresh() {
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("pullToRefresh() mbQuerying: ").append(this.refreshing).append(this.getThreadName()).toString());
        // Runs before the refreshing check, so even a skipped refresh flushes and empties the
        // collected feed ids.
        this.reportAndClearCounts();
        if (this.refreshing) {
            return;
        }
        this.refreshing = true;
        this.finishTrace();
        // Drops the entry for 1 from the static sPendingObjects before starting again, as
        // onDestroy also does.
        VideoListLoader.sPendingObjects.remove(1);
        // Reset the loader, then run its tasks from last to first under one trace id
        final FollowDataLoader loader = this.taskRunner;
        final HomePageCallback source = this.loadCallback;
        final FollowListener callback = new FollowListener() {
            @Override
            public void onDataRequestResult(ArrayList<HomeDataItem> list, boolean warmupVideoTask) {
                // The items reach the list through the data manager; nothing more is done here.
            }
        };
        // Clearing the loaders, sections and items keeps results of an earlier refresh from mixing
        // with the new ones.
        loader.finishCallback = source;
        loader.callback = callback;
        loader.hasNewFeed = false;
        loader.pendingRequests = 0;
        loader.loaders.clear();
        loader.sections.clear();
        loader.items.clear();
        // The batch loader is always added; the feed loader is added only outside video-only
        // products, so one or two sources start.
        loader.loaders.add(new FollowBatchLoader());
        if (!CommonsSDK.isVideoOnlyProduct()) {
            loader.loaders.add(new FollowFeedLoader());
        }
        final List<HomePageSource> tasks = loader.loaders;
        if (tasks != null && !tasks.isEmpty()) {
            // Set to the number of sources about to start, e.g. 2 when the feed loader was added.
            loader.pendingRequests = loader.loaders.size();
            loader.startTime = System.currentTimeMillis();
            // One trace id from the loader's hash code is shared by every source; the batch is
            // created before the calls and removed after them.
            final String traceId = "" + loader.hashCode();
            HttpMsgBatcher.instance.createBatch(traceId);
            // Walking backward while removing empties loaders as it goes, and the feed loader at
            // index 1 starts before the batch loader at index 0.
            for (int i = loader.loaders.size() - 1; i >= 0; i--) {
                final HomePageSource task = loader.loaders.remove(i);
                if (task != null) {
                    task.loadData(true, traceId, loader.handler, loader.resultCallback);
                }
            }
            HttpMsgBatcher.instance.removeBatch(traceId);
        }
    }
    
    public List<String> getFeedIds() {
        // Returns the live list rather than a copy, so callers' changes show up in the next
        // report.
        return this.feedIdList;
    }
    
    /**
     * Sends the number of collected feed ids as count1 and then empties the list; for example 3
     * ids give count1 = 3 and the next report starts from 0.
     */
    public final void reportAndClearCounts() {
        final ReportEvent followPageShowReq = new KewlReport("kewl_moments_list");
        final int size = this.getFeedIds().size();
        followPageShowReq.values.put("count1", Integer.valueOf(size));
        followPageShowReq.flush();
        this.getFeedIds().clear();
    }
    
    public final void initData() {
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("initData").append(this.getThreadName()).toString());
        // Posting runs the refresh on swipeRefreshLayout's message queue after current work;
        // calling this before onCreateView fails because the layout is still null.
        swipeRefreshLayout.post(new Runnable() {
			
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
	            pullToRefresh();
			}
		});
    }
    
    public final void showEmptyView() {
        // Non-lite products get an image and a resource text; lite products get only the
        // follow-empty text.
        if (!CommonsSDK.isLiteProduct()) {
            emptyLayout.setImageUrl("blankpages_follow_img.webp");
            emptyLayout.setText(getResources().getString(R.string.home_follow_empty_tip));
        }
        else {
            emptyLayout.setText(R.string.follow_empty_text);
        }
        emptyLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void refreshItems(int state) {
        // Null-safe because the base class may call this before onCreateView has built the
        // adapter.
        if (this.adapter != null) {
            this.adapter.onItemChanged(state);
        }
    }
    
    /**
     * Keeps a single player: a playing holder is reset, then taken out of its old parent, whose
     * cover is shown again and whose progress bar is hidden. The old parent is cast to
     * VisibilityFrameLayout, so it must be one. An empty path keeps the holder's earlier path.
     */
    public void playVideo(ViewGroup parentView, final DetachedImageView placeholder, final ProgressBar progressBar, String videoPath) {
        if (this.videoHolder == null) {
            this.videoHolder = new KewlPlayerVideoHolder(this.getActivity(), null, false, false);
        }
        else {
            if (this.videoHolder.isPlaying()) {
                this.videoHolder.resetPlayback();
            }
            if (this.videoHolder.getParent() != null) {
                ImageView coverImage = ((VisibilityFrameLayout)this.videoHolder.getParent()).coverImage;
                if (coverImage != null && !this.videoHolder.isPlaying()) {
                    coverImage.setVisibility(View.VISIBLE);
                }
                ProgressBar videoProgress = ((VisibilityFrameLayout)this.videoHolder.getParent()).videoProgress;
                if (videoProgress != null) {
                    videoProgress.setVisibility(View.GONE);
                }
                ((ViewGroup)this.videoHolder.getParent()).removeView(this.videoHolder);
            }
        }
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            this.videoHolder.setVideoPath(videoPath);
            // Zero on both channels makes grid previews play silently.
            this.videoHolder.setVolume(0.0f, 0.0f);
        }
        this.videoHolder.setParentView(parentView);
        this.videoHolder.setLoadingCallback(new MuteControl() {
            @Override
            public void setMuted(final boolean muted) {
            }
        });
        this.videoHolder.setCallback(new PlayerEventListener() {
            @Override
            public void onStart3() {
                // View changes are posted to mainHandler rather than made on the player's callback
                // thread.
                getHandler(VideoFollowFra.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (placeholder != null) {
                            placeholder.setVisibility(View.GONE);
                        }
                    }
                });
            }
            
            @Override
            public void onStop2() {
                // Stopping needs no change on this page.
            }

            @Override
            public void onCompletion() {
                // Restarting on completion loops the preview.
                videoHolder.start();
            }
            
            @Override
            public void onSizeChanged(final int width, final int height) {
            }
            
            @Override
            public void onTimeUpdate(final long position, final long duration) {
                final String progress = "" + position;
            }
            
            @Override
            public void onBufferUpdate(final int what, final int extra) {
            }
        });
    }
    
    /**
     * videoDataInfo is read before any null check, so it must not be null; an empty video source
     * makes the click do nothing.
     */
    public final void onVideoClick(final VideoDataInfo videoDataInfo, final Bitmap bitmap) {
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("click video").append(this.getThreadName()).toString());
        if (!TextUtils.isEmpty(videoDataInfo.getVideoSource())) {
            // When the SDK is ready the navigator opens the video through
            // VideoFollowCoverCallback; otherwise the player fragment is launched directly with
            // the shared loader and card sizes.
            if (isSdkReady()) {
                final AudioQueue queue = ServiceLocator.getInstance().navigator;
                final Activity activity = this.activity;
                ((AppNavigator)queue).notifyResult(activity, new VideoFollowCoverCallback(this, videoDataInfo, bitmap));
            }
            else {
                LiveVideoPlayerFragment.launchPlayer(this.activity, videoDataInfo, this.videoDataMgr, bitmap, 10, -1, this.columnWidth, this.columnHeight);
            }
        }
    }
    
    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onCreate").append(this.getThreadName()).toString());
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.tabIndex = arguments.getInt("show_position");
        }
        EventBus.getDefault().register(this);
        taskRunner = new FollowDataLoader(mainHandler);
    }
    
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // rootView is kept across view recreations, so this setup runs only once per fragment
        // instance and the same adapter and listeners stay attached.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fra_video_follow_new, null);
            LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("initView").append(this.getThreadName()).toString());
            // Only a video-list page gets card sizes of 6; elsewhere they stay 0.
            if (((ChatWindowHost) AppState.config).isVideoListPage(this.activity)) {
                this.columnHeight = (this.columnWidth = 6);
            }
            this.adapter = new VideoFollowAdapter(this.activity, this.videoDataMgr);
            this.adapter.setCardSize(this.columnWidth, this.columnHeight);
            this.adapter.setCardListener(new VideoFollowListener(this));
            this.titleView = this.rootView.findViewById(R.id.follow_title_tv);
            this.titleView.setVisibility((this.tabIndex != 0 || CommonsSDK.isLiteProduct()) ? View.GONE : View.VISIBLE);
            this.swipeRefreshLayout = this.rootView.findViewById(R.id.swipe_refresh);
            // Only a SearchSwipeRefreshLayout needs its refresh switched on explicitly.
            if (this.swipeRefreshLayout instanceof SearchSwipeRefreshLayout) {
                ((SearchSwipeRefreshLayout)this.swipeRefreshLayout).setRefreshEnable(true);
                this.swipeRefreshLayout.setEnabled(true);
            }
            this.swipeRefreshLayout.setOnRefreshListener(new VideoFollowRefreshListener(this));
            this.recyclerView = this.rootView.findViewById(R.id.recycler_view);
            this.emptyLayout = this.rootView.findViewById(R.id.empty_layout);
            // The adapter listens on videoDataMgr under "10" and is removed from it in onDestroy.
            this.videoDataMgr.addListener("10", this.adapter);
            this.adapter.setVisibilityPolicy(this.tabShowingChecker);
            this.adapter.setOnItemClickListener(this.itemClickListener);
            // Two columns with 11 dp spacing; with no item animator, notifyDataSetChanged redraws
            // without change animations.
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 2));
            this.recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0f)));
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.addOnScrollListener(new VideoFollowScrollListener(this));
        }
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onCreateView").append(this.getThreadName()).toString());
        return this.rootView;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onDestroy").append(this.getThreadName()).toString());
        EventBus.getDefault().unregister(this);
        // Adapter caches are reset only when no instance state was saved.
        if (this.adapter != null && !this.savedState) {
            this.adapter.refreshCaches();
            this.adapter.notifyDataSetChanged();
        }
        this.refreshing = false;
        if (this.swipeRefreshLayout != null && this.swipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(false);
        }        
        // Removing queued messages keeps a late 101 or 102 reply from running against the
        // destroyed fragment.
        this.messageHandler.removeCallbacksAndMessages(null);
        if (this.videoDataMgr != null) {
            this.videoDataMgr.removeListener("10", this.adapter);
        }
        VideoListLoader.sPendingObjects.remove(1);
        this.reportAndClearCounts();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onDestroyView").append(this.getThreadName()).toString());
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onDetach").append(this.getThreadName()).toString());
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // On match products, a refresh runs once after the home-page manager flags it; the flag is
        // cleared first so the next resume does not repeat it.
        if (CommonsSDK.isMatchProduct() && HomePageDataMgr.Holder.INSTANCE.needsRefresh) {
            HomePageDataMgr.Holder.INSTANCE.needsRefresh = false;
            LogHelper.d(VideoFollowFra.TAG, "onResume refresh page after follow other");
            if (this.swipeRefreshLayout != null && !this.swipeRefreshLayout.isRefreshing()) {
                this.recyclerView.scrollToPosition(0);
                this.swipeRefreshLayout.setRefreshing(true);
                this.pullToRefresh();
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onStart").append(this.getThreadName()).toString());
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Joins the counts into parallel comma-separated strings in HashMap iteration order, e.g.
        // {a=2, b=5} can give "a,b" and "2,5".
        UploadKeys videoKeyAndValue = null;
        if (this.videoCountMap != null && !this.videoCountMap.isEmpty()) {
            videoKeyAndValue = new UploadKeys();
            final Iterator<Map.Entry<String, Integer>> iterator = this.videoCountMap.entrySet().iterator();
            final StringBuilder key = new StringBuilder();
            final StringBuilder value = new StringBuilder();
            while (iterator.hasNext()) {
                final Map.Entry<String, Integer> entry = iterator.next();
                if (entry != null) {
                    final String key2 = entry.getKey();
                    final Integer value2 = entry.getValue();
                    key.append(key2);
                    value.append(value2);
                    // The separator is added only when another entry follows, so neither string
                    // ends with a comma.
                    if (iterator.hasNext()) {
                        key.append(",");
                        value.append(",");
                    }
                }
            }
            videoKeyAndValue.key = key.toString();
            videoKeyAndValue.value = value.toString();
        }
        // The map is cleared only when a request is actually sent, so counts are kept if both
        // strings come out empty.
        if (videoKeyAndValue != null && !TextUtils.isEmpty(videoKeyAndValue.key) && !TextUtils.isEmpty(videoKeyAndValue.value)) {
            HttpManager.getInstance().send(new WatchRequest(videoKeyAndValue.key, videoKeyAndValue.value, "follow"));
            this.videoCountMap.clear();
        }
        LogHelper.d(VideoFollowFra.TAG, CommonStrings.newBuilder("onStop").append(this.getThreadName()).toString());
    }
    
    @Override
    public void setUserVisibleHint(final boolean userVisibleHint) {
        super.setUserVisibleHint(userVisibleHint);
    }
    
    public void onEventMainThread(final EmptyPlaceholder emptyPlaceholder) {
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed() && emptyPlaceholder != null) {
            throw null;
        }
    }

    public final void collectFeedId(final HomeDataItem item) {
        // Adds a feed id only once; contains is a linear scan, so duplicates within one report
        // period are skipped.
        if (item != null && item.payload != null && item.payload instanceof FeedBO && !TextUtils.isEmpty(((FeedBO)item.payload).getFeedId()) && !this.feedIdList.contains(((FeedBO)item.payload).getFeedId())) {
            this.feedIdList.add(((FeedBO)item.payload).getFeedId());
        }
    }
    
    /**
     * Treats the payload as an ArrayList of topics, so it must be one; the topic event (2, 201) is
     * reported only when the joined ids are non-empty.
     */
    public final void reportFeedExposure(final HomeDataItem homeDataItem) {
        if (homeDataItem != null && homeDataItem.payload != null) {
            final String joinTopicIds = TopicUtils.joinTopicIds((ArrayList)homeDataItem.payload);
            if (!TextUtils.isEmpty(joinTopicIds)) {
                TopicUtils.reportTopicEvent(2, 201, joinTopicIds, "0", 0, 0, "0");
            }
        }
    }

    @Override
	public boolean shouldRecordStartup() {
		return true;
	}

    /**
     * Finds the first home-page "10" item whose feed id equals the event's and copies its play
     * count, view count and valid flag onto it.
     */
    public void onEventMainThread(final FeedBO feedBO) {
        if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed() && feedBO != null) {
            final ArrayList<HomeDataItem> itemList = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, "10");
            if (itemList != null && !itemList.isEmpty()) {
                for (int i = 0; i < itemList.size(); ++i) {
                    final HomeDataItem homeDataItem = itemList.get(i);
                    if (homeDataItem != null && homeDataItem.payload != null && homeDataItem.payload instanceof FeedBO) {
                        final FeedBO feedBO2 = (FeedBO)homeDataItem.payload;
                        if (TextUtils.equals(feedBO2.getFeedId(), feedBO.getFeedId())) {
                            feedBO2.setPlayCount(feedBO.getPlayCount());
                            feedBO2.setViewCount(feedBO.getViewCount());
                            feedBO2.setValid(feedBO.isValid());
                            final List comments = feedBO2.getComments();
                            final List comments2 = feedBO.getComments();
                            if (comments2 != null && comments2.size() > 0) {
                                // A top comment is inserted at the front; otherwise the same
                                // user's comment is removed first. Then the list is cut to 2, e.g.
                                // 4 comments lose indices 3 and 2.
                                if (feedBO.isTop()) {
                                    comments.add(0, comments2.get(0));
                                }
                                else {
                                    feedBO2.setComments(this.removeSameComment(feedBO2.getComments(), (CommentBO)comments2.get(0)));
                                }
                                if (comments.size() > 2) {
                                    for (int j = comments.size() - 1; j >= 2; --j) {
                                        comments.remove(j);
                                    }
                                }
                            }
                            final List<LikeBO> likes = feedBO2.getLikes();
                            // A valid event adds the current user to the front of the likes unless
                            // a like with the same user id, ignoring case, is already there;
                            // otherwise every such like is removed, walking backward so removals
                            // do not skip entries.
                            if (feedBO.isValid()) {
                                boolean alreadyLiked = false;
                                final LikeBO likeBO = new LikeBO();
                                for (int k = 0; k < likes.size(); ++k) {
                                    if (likes.get(k).getUserId().equalsIgnoreCase(UserSession.instance.getUserId())) {
                                        alreadyLiked = true;
                                        break;
                                    }
                                }
                                final AccountInfo accountInfo = UserSession.instance.getAccountInfo();
                                if (!alreadyLiked && accountInfo != null) {
                                    likeBO.setUserId(accountInfo.uid);
                                    likeBO.setLevel(accountInfo.isVerified);
                                    likeBO.setAvatar(accountInfo.face);
                                    likes.add(0, likeBO);
                                }
                            }
                            else {
                                for (int index = likes.size() - 1; index >= 0; --index) {
                                    if (likes.get(index).getUserId().equalsIgnoreCase(UserSession.instance.getUserId())) {
                                        likes.remove(index);
                                    }
                                }
                            }
                            // Stops at the first match only when the adapter exists; without it
                            // the loop keeps scanning.
                            if (this.adapter != null) {
                                this.adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTrackerReady(final AlgDataReporter reporter) {
        // Both reports need needRefresh and the built views; the flag is cleared only after the
        // second, so both describe the same data.
        if (this.needRefresh && this.recyclerView != null && this.adapter != null) {
            final HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            reporter.reportListImpressionWithType((byte)1, "10", this.position, this.recyclerView, this.adapter.getData(), 2, (byte)0, TITLE);
        }
        if (this.needRefresh && this.recyclerView != null && this.adapter != null) {
            reporter.reportListImpression(this.position, this.recyclerView, this.adapter.getData(), "VideoFollowFra_\u76f4\u64ad\u548c\u52a8\u6001");
            this.needRefresh = false;
        }
    }
    
    /**
     * Finds the last comment whose user name equals the given one, case-sensitive, and passes it
     * to list.remove; the same list is changed in place and returned.
     */
    public List<CommentBO> removeSameComment(final List<CommentBO> list, final CommentBO commentBO) {
        CommentBO sameComment = null;
        final Iterator<CommentBO> iterator = list.iterator();
        while (iterator.hasNext()) {
            final CommentBO commentBO2 = iterator.next();
            if (commentBO2.getUserName().equals(commentBO.getUserName())) {
                sameComment = commentBO2;
            }
        }
        if (sameComment != null) {
            list.remove(sameComment);
        }
        return list;
    }

    @Override
	public void onLoadFinished() {
	}

	@Override
	public String getPageName() {
		return "home_follow";
	}

	/**
	 * Refreshes on a placeholder event while the activity is alive; refreshData still skips it if
	 * a spinner is already showing.
	 */
	public void onEventMainThread(PlaceholderInfo event) {
		if(!isActivityAlive()) return;
		refreshData(true);
	}
}
