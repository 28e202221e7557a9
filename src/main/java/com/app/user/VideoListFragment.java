/*
 * Shows a two-column staggered feed of video cards for home channel "1", with pull-to-refresh, an
 * empty-state view and paging. Refreshes flow from refreshData to startRefresh, pullToRefresh5,
 * startQuery2 and requestVideos, which hands the static MainHandler to VideoListLoader. Results
 * come back as message 101 and, while a live fragment is bound, reach handleUIChange, which may
 * chain loadNextPageIfNeeded. The refreshing flag stops a new query while one is in flight, and
 * the shared HomePageDataMgr cache state for channel "1" decides whether a follow-up page is
 * fetched. Clicks launch the player and post impressions, and onTrackerReady reports impressions
 * for the list and for the queued videoList.
 */
package com.app.user;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.feed.InitDataTask;
import app.feed.VideoCardClickListener;
import app.feed.VideoInfoAddListener;
import app.feed.VideoListLoader;
import app.feed.VideoListRefreshListener;
import app.feed.VideoListScrollListener;
import app.api.UserSession;
import app.filter.FilterManager;
import app.live.model.FlagHolder;
import app.prefs2.PrefsCache;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.analytics2.SensorsTracker;
import app.task.banner.BannerManager;
import app.log2.CommonStrings;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.StaggeredFeatureItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.MainVideoListAdapter;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.view.CommonEmptyLayout;
import com.app.widget.banner.RecyclerViewBanner;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.tasksystem.banner.BannerData;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Feed page hosted as a home tab child; rootView, refreshing, dataValid, savedState, tag and the
 * activity helpers used below come from the base class.
 */
public class VideoListFragment extends HomeTabChildBaseFragment
{
    /**
     * One handler for every instance, bound to the main looper; onCreate points it at the newest
     * fragment through a weak reference and onDestroy clears it, so load results never keep a
     * destroyed fragment reachable.
     */
    public static VideoListFragment.MainHandler mainHandler4 = new VideoListFragment.MainHandler(Looper.getMainLooper());
    /**
     * Static, so the gender filter applies to every instance; requestVideos maps it to the numeric
     * code sent with each query.
     */
    public static GenderSelectDialog.GENDER defaultGender;
    public MainVideoListAdapter adapter;
    public Activity activity14;
    public int pageIndex;
    public StaggeredGridLayoutManager layoutManager;
    public CommonEmptyLayout emptyLayout;
    /**
     * Passed as the starting position to every list impression report in onTrackerReady; no code
     * in this class assigns it.
     */
    public int scrollPosition;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Loader that runs the queries and notifies listeners registered per channel; the adapter is
     * added for channel "1" in onCreateView and removed in onDestroy.
     */
    public VideoListLoader videoListWrapper = new VideoListLoader();
    /**
     * Page type sent with each query; a refresh that does not come through startRefresh switches
     * it to 1.
     */
    public int pageType = 0;
    /**
     * Videos queued for impression reports; onTrackerReady reports each non-null entry and then
     * empties the list.
     */
    public List<VideoDataInfo> videoList = new ArrayList<>();
    /**
     * Creation time and a one-shot flag that handleUIChange uses to report how long the first load
     * took.
     */
    public long createTime = 0L;
    public boolean initReported = false;

    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo obj, Bitmap bitmap, int position) {
            // isFragmentAlive returns the activity's finishing state, so taps are dropped once the
            // activity is finishing.
            if (isFragmentAlive(VideoListFragment.this)) {
                return;
            }

            // Records the current account as the last user before playback starts.
            PrefsCache prefsCache = PrefsCache.getInstance(AppState.application);
            prefsCache.setLastUserId(UserSession.AccountManagerHolder.getUserId());

            if (adapter != null) {
                adapter.notifyItemChanged(0);
            }

            playVideo(obj, bitmap);

            if (obj != null) {
                // The impression position is derived from channel "1" and the clicked adapter
                // position.
                byte reportType = getTracker().resolveReportType(obj, (byte) 0);
                getTracker().postItemImpression("VideoListFragment", 1, obj.getVid(), obj.getUserId(),
                        AlgDataReporter.calcImpressionPosition("1", position), (byte) 2, AlgDataReporter.getVideoRank(obj),
                        AlgDataReporter.getVideoId(obj), reportType, (byte) 2);
            }
        }
    };

    /**
     * Set by startRefresh just before it calls pullToRefresh5, which reads and resets it, so a
     * refresh started there keeps the current pageType.
     */
    public Boolean pullToRefreshFlag = false;

    static {
        defaultGender = GenderSelectDialog.GENDER.ALL;
    }

    public VideoListFragment() {
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("VideoListFragment()").append(getThreadName()).toString());
    }

    /**
     * Returns whether the fragment's activity is finishing; the click listener treats true as a
     * reason to ignore the tap.
     */
    public static boolean isFragmentAlive(VideoListFragment frag) {
        return frag.isActivityFinishing();
    }

    /**
     * Exposes the query-in-flight flag to code that only holds a fragment reference.
     */
    public static boolean isQuerying(VideoListFragment fragment)
    {
        return fragment.refreshing;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupData() {
        tag = "VideoListFragment";
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        int itemCount;
        // Used as a visibility value: it stays View.VISIBLE (0) and becomes View.GONE (8) when the
        // adapter has items, so an adapter with 12 items hides the empty layout while a missing or
        // empty adapter shows it.
        itemCount = 0;

        boolean hasItems;
        hasItems = false;

        if (adapter != null && adapter.getItemCount() > 0) {
            hasItems = true;
        }

        if (emptyLayout != null) {
            if (hasItems) {
                itemCount = 8;
            }

            emptyLayout.setVisibility(itemCount);
            // The tip text is set whether the layout ends up shown or hidden.
            String emptyText = AppState.application.getString(R.string.home_empty_tip);
            emptyLayout.setText(emptyText);
        }
    }

    @Override
    public void requestData() {
        // An on-demand load is a full refresh that scrolls back to the top.
        refreshData(true);
    }

    public final void loadNextPageIfNeeded() {
        // Fetches a further page of 30 items without resetting the query, only when no query runs,
        // data is marked valid and the channel "1" cache state is 2; startQuery2 sets that state
        // to 1, so the data manager decides when it becomes 2.
        boolean shouldLoad = !refreshing && dataValid;

        if (shouldLoad) {
            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            int state = dataMgr.getCacheState("1");

            if (state == 2) {
                requestVideos(false, state, 30, 4);
            }
        }
    }

    public void clearVideoList() {
        if (videoList != null) {
            videoList.clear();
        }
    }

    public final void pullToRefresh5() {
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("VideoListFragment :: pullToRefresh()").append(getThreadName()).toString());

        // The flag is read and reset first so the next call starts clear; false means the call did
        // not come through startRefresh, so the query switches to pageType 1.
        boolean bFlag = pullToRefreshFlag.booleanValue();
        pullToRefreshFlag = Boolean.valueOf(false);

        if (!bFlag) {
            pageType = 1;
        }

        // Every refresh queries with type 1; the type given to startRefresh is only logged there.
        startQuery2(1);
    }

    @Override
    public void refreshItems(int itemCount) {
        if (adapter != null) {
            adapter.onItemChanged(itemCount);
        }
    }

    public void startRefresh(int type) {
        // Either guard, the spinner already turning or a query already in flight, makes the call a
        // no-op so refreshes never overlap.
        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (refreshing) {
            return;
        }

        // Must be set before pullToRefresh5, which consumes it to keep the current pageType.
        pullToRefreshFlag = Boolean.valueOf(true);
        // The spinner is shown before the query, so a second refreshData call sees isRefreshing
        // and returns.
        refreshLayout.setRefreshing(true);
        pullToRefresh5();

        StringBuilder sb = new StringBuilder();
        CommonStrings.appendAndLogTwo(sb.append("startCodeQuery() params: type = [").append(type), "]", "VideoListFragment");
    }

    public void startQuery2(int type) {
        LogHelper.d("VideoListFragment", CommonStrings.newBuilderIntStr("startQuery() params: type = [", type, "], mbQuerying = [").append(refreshing).append("]").append(getThreadName()).toString());

        if (refreshing) {
            return;
        }

        // Marks data valid and resets the channel "1" cache state to 1 before the request, so
        // loadNextPageIfNeeded will not page until the data manager moves the state to 2.
        dataValid = true;
        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        dataMgr.setCacheState("1", 1);

        // A fresh query resets paging and asks for 16 items; the cache state just read back is
        // passed as the handle flag.
        requestVideos(true, HomePageDataMgr.Holder.INSTANCE.getCacheState("1"), 16, type);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent intent) {
        super.onActivityResult(reqCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onCreate()").append(getThreadName()).toString());

        // Subscribes onEventMainThread to the default bus; onDestroy unregisters it, without which
        // the bus would keep this fragment reachable.
        EventBus.getDefault().register(this);
        // Rebinds the shared static handler to this instance, replacing any fragment bound before.
        VideoListFragment.MainHandler handler = mainHandler4;
        handler.setVideoListFragment2(this);

        // Start time for the first-load timing report in handleUIChange.
        createTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onCreateView()").append(getThreadName()).toString());

        // The view is built once and reused when the fragment's view is recreated; the wiring
        // below only runs on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_feature_list, group, false);

            View container = rootView;
            LogHelper.d("VideoListFragment", CommonStrings.newBuilder("initView").append(getThreadName()).toString());

            Activity act = getActivity();
            activity14 = act;
            refreshLayout = (SwipeRefreshLayout) container.findViewById(R.id.swipe_refresh);

            // The custom refresh layout is started and enabled explicitly before use.
            if (refreshLayout instanceof MySwipeRefreshLayout) {
                ((MySwipeRefreshLayout) refreshLayout).onRefreshStart();
                ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
                ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            }

            // Pull gestures go through VideoListRefreshListener, which receives this fragment.
            SwipeRefreshLayout.OnRefreshListener listener = new VideoListRefreshListener(this);
            refreshLayout.setOnRefreshListener(listener);

            recyclerView = (RecyclerView) container.findViewById(R.id.recycler_view);
            MainVideoListAdapter adapt = new MainVideoListAdapter(activity14);
            adapter = adapt;
            // Wires the adapter to the loader, the click listener above and the tab-visibility
            // check, then registers it with the loader for channel "1" so loaded data reaches it.
            adapter.setItemListener(videoListWrapper);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setVisibilityPolicy(tabShowingChecker);

            VideoCardClickListener clickListener = new VideoCardClickListener(this);
            adapter.setOperationListener(clickListener);

            VideoInfoAddListener infoListener = new VideoInfoAddListener(this);
            adapter.setGameListener(infoListener);

            videoListWrapper.addListener("1", adapter);

            // 5.5 dp of horizontal padding on each side of the list.
            int horizPadding = ScreenUtils2.dpToPx(5.5F);
            recyclerView.setPadding(horizPadding, 0, horizPadding, 0);

            // Two spans in vertical orientation (1 is VERTICAL), with gap handling turned off (0
            // is GAP_HANDLING_NONE) so spans are not rearranged while scrolling.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
            this.layoutManager = layoutManager;
            this.layoutManager.setGapStrategy(0);

            RecyclerView.LayoutManager manager = this.layoutManager;
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setLayoutManager(manager);

            int itemOffset = ScreenUtils2.dpToPx(16.0F);
            // Spacing decoration for the two spans, given offsets of 11 dp and 16 dp.
            RecyclerView.ItemDecoration decoration = new StaggeredFeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0F), itemOffset);
            this.recyclerView.addItemDecoration(decoration);

            this.recyclerView.setAdapter(this.adapter);
            // With no item animator, rebinding items such as notifyItemChanged(0) on click updates
            // them in place without animation.
            this.recyclerView.setItemAnimator(null);
            // Scroll events go to VideoListScrollListener with a reference to this fragment.
            VideoListScrollListener scrollListener = new VideoListScrollListener(this);
            RecyclerView.OnScrollListener onScrollListener = scrollListener;
            this.recyclerView.addOnScrollListener(onScrollListener);
            View emptyLayout = container.findViewById(R.id.common_empty_layout);
            this.emptyLayout = (CommonEmptyLayout) emptyLayout;

            AudioQueue audioQueue = ServiceLocator.getInstance().navigator;
            Activity activity = this.activity;
            Fragment videoListFragment = ((AppNavigator) audioQueue).getVideoListFragment(activity);

            if (videoListFragment != null && videoListFragment instanceof HomePageFra) {
                HomePageFra homePageFra = (HomePageFra) videoListFragment;
            }
        }

        String s = "initData() savedInstanceState = [" + savedInstanceState + "]" + getThreadName();
        LogHelper.d("VideoListFragment", s);

        // On a restore where the adapter already holds live room data, the existing items are only
        // redrawn; otherwise the initial load and banner setup run.
        if (savedInstanceState != null && this.adapter != null && this.adapter.getLiveRoomData() != null && this.adapter.getLiveRoomData().size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Posting to the refresh layout runs InitDataTask on the main thread after the current
            // pass, once the view is in place.
            refreshLayout.post(new InitDataTask(this));

            BannerData bannerData = BannerManager.getInstance().bannerData;
            if (bannerData == null) {
                bannerData = null;
            }

            // The banner goes into the channel "1" cache, and a banner event is reported, only
            // when filter 2 is not allowed.
            if (!FilterManager.getInstance().isAllowed(2)) {
                HomePageDataMgr.Holder.INSTANCE.setBanner("1", bannerData);
                RecyclerViewBanner.reportBannerEvent(100, 1, "");
            }

            // Videos from the banner manager replace the channel "1" video list before the adapter
            // redraws.
            HomePageDataMgr.Holder.INSTANCE.replaceVideos("1", BannerManager.getInstance().getVideos());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onDestroy").append(getThreadName()).toString());
        EventBus.getDefault().unregister(this);

        // Detaches the shared handler and drops every pending message, so no result for this
        // fragment is handled after it is gone; later messages take the handler's no-fragment
        // path.
        if (mainHandler4 != null) {
            LogHelper.d("VideoListFragment", "MainHandler :: setVideoListFragment()");
            mainHandler4.fragmentRef = new WeakReference<VideoListFragment>(null);
            mainHandler4.removeCallbacksAndMessages(null);
        }

        // Unless state was saved, the adapter is reloaded and redrawn before it is unregistered
        // from the loader.
        if (adapter != null && !savedState) {
            adapter.reload();
            adapter.notifyDataSetChanged();
        }

        if (videoListWrapper != null) {
            videoListWrapper.removeListener("1", adapter);
        }

        // Stops any spinner left running.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * EventBus delivers FlagHolder events here on the main thread; any non-null event with a live
     * activity triggers a refresh that scrolls to the top.
     */
    public void onEventMainThread(FlagHolder holder) {
        StringBuilder sb = new StringBuilder();
        String s = sb.append("onEventMainThread RefreshEvent = ").append(holder).toString();
        LogHelper.d("VideoListFragment", s);

        if (holder != null && isActivityAlive()) {
            refreshData(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onPause").append(getThreadName()).toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onResume").append(getThreadName()).toString());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onStart").append(getThreadName()).toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("onStop").append(getThreadName()).toString());
    }

    @Override
    public void setUserVisibleHint(boolean tabShow) {
        super.setUserVisibleHint(tabShow);
        // Each time the tab becomes visible, page source 100 is set for later analytics reports.
        if (tabShow) {
            AlgDataReporter.setPageSource(100);
        }
    }

    @Override
    public void refreshData(boolean scrollToTop) {

        LogHelper.d("VideoListFragment", CommonStrings.newBuilderBool("onMainTabDoubleClicked scrollToTop = ", scrollToTop, ", mbQuerying").append(refreshing).toString());
        // No-op before the views exist or while the spinner is already turning.
        if (recyclerView == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }

        if (scrollToTop) {
            recyclerView.scrollToPosition(0);
        }

        // 3 is only logged by startRefresh; the query itself runs with type 1.
        startRefresh(3);
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onMessage(Message message) {
        // Messages from the base class take the same path as handler results.
        handleUIChange(message);
    }

    public void playVideo(VideoDataInfo videoDataInfo, Bitmap coverBitmap) {
        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("click video").append(getThreadName()).toString());
        if (TextUtils.isEmpty(videoDataInfo.getVideoSource())) {
            // invalid video source
            return;
        }

        // The player gets the shared loader along with the cover bitmap from the clicked card.
        LiveVideoPlayerFragment.launchPlayer(
                activity14, videoDataInfo, videoListWrapper, coverBitmap, 1, -1, (byte) 1, (byte) 1);
    }

    @Override
    public void onTrackerReady(AlgDataReporter repo) {
        // Needs both the list and the adapter; otherwise nothing is reported and videoList is
        // kept.
        if (recyclerView == null || adapter == null) {
            return;
        }

        // Two list-level reports over the adapter data, both starting at scrollPosition.
        repo.reportListImpression(scrollPosition, recyclerView, adapter.getData(), "VideoListFragment");

        HomePageDataMgr.DataType dt = HomePageDataMgr.DataType.HOME_PAGE;
        repo.reportListImpressionWithType((byte) 1, "1", scrollPosition, recyclerView, adapter.getData(), 1, (byte) 0, "VideoListFragment");

        // First pass: one impression per non-null queued video.
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i) != null) {
                    repo.addAndPostImpression(videoList.get(i).getExtraText(), videoList.get(i).getVid(),
                            videoList.get(i).getCData(), videoList.get(i).getDData(), "VideoListFragment");
                }
            }
        }

        if (videoList != null) {
            // Second pass posts a detailed impression per item, using its index in the HOME_PAGE
            // data for channel "1".
            for (int i = 0, stop = videoList.size(); i < stop; i++) {
                VideoDataInfo metaObject = videoList.get(i);
                if (metaObject != null) {
                    short videoIndex = (short) HomePageDataMgr.Holder.INSTANCE.getVideoIndex(HomePageDataMgr.DataType.HOME_PAGE, "1", metaObject);

                    // report type depends on the channel id of this list
                    int impressType;
                    // With the channel fixed at "1", this first test fails and impressType is
                    // always 2; the other branches map 31 to 3, 25, 26, 108 and 27 to 2, 10 to 4
                    // and anything else to 1.
                    if (!TextUtils.equals("1", "1")) {
                        if (TextUtils.equals("1", "31")) {
                            impressType = 3;
                        } else if (!TextUtils.equals("1", "25") && !TextUtils.equals("1", "26")
                                && !TextUtils.equals("1", "108") && !TextUtils.equals("1", "27")) {
                            if (TextUtils.equals("1", "10")) {
                                impressType = 4;
                            } else {
                                impressType = 1;
                            }
                        } else {
                            impressType = 2;
                        }
                    } else {
                        impressType = 2;
                    }

                    repo.resolveReportType(metaObject, (byte) 0);

                    if (impressType == 4) {
                        TextUtils.isEmpty(metaObject.getGuestUname());
                    }

                    // Uses extra number B when it is positive, else 110; a value of 0 sends 110
                    // and 5 sends 5.
                    repo.postItemImpressionAsync("VideoListFragment",
                            metaObject.getExtraNumberB() > 0 ? metaObject.getExtraNumberB() : 110,
                            metaObject.getVid(), metaObject.getUserId(), AlgDataReporter.calcImpressionPosition("1", videoIndex),
                            (byte) impressType, AlgDataReporter.getVideoRank(metaObject), AlgDataReporter.getVideoId(metaObject),
                            (byte) 1, metaObject.getLevel(), metaObject.getIsVerified());
                }
            }
        }

        // Emptied after reporting so the same videos are not reported twice.
        clearVideoList();
    }

    public void requestVideos(boolean resetQuery, int handleFlag, int loadCount, int queryType) {
        // refreshing is set before the hand-off, so every later refresh or paging call returns
        // early until it is cleared.
        if (refreshing) {
            return;
        }

        refreshing = true;
        int genderCode;
        VideoListLoader loader = videoListWrapper;
        MainHandler handler = mainHandler4;
        int currentPageType = pageType;
        GenderSelectDialog.GENDER gender = defaultGender;

        // Gender code: ordinal 1 sends 2, ordinal 2 sends 3, any other ordinal or a null gender
        // sends 1.
        if (gender != null) {
            int ordinal = gender.ordinal();
            if (ordinal == 1) {
                genderCode = 2;
            } else if (ordinal == 2) {
                genderCode = 3;
            } else {
                genderCode = 1;
            }
        } else {
            genderCode = 1;
        }

        // Results are posted to the static main-thread handler, which forwards message 101 to the
        // bound fragment.
        loader.queryMainPageInfo(handler, resetQuery, handleFlag, loadCount, queryType, currentPageType, genderCode, loadCallback);
    }

    @Override
    public void handleUIChange(Message message) {
        super.handleUIChange(message);

        // Reports the time from onCreate to the first handled message once per instance; created
        // at 1000 and handled at 1850 reports 850 ms. A zero or negative gap is skipped but still
        // marks the report done.
        if (!initReported && createTime != 0L) {
            long label = System.currentTimeMillis() - createTime;
            if (label > 0L) {
                SensorsTracker tracker = new SensorsTracker("kewl_videolist_start_time");
                tracker.putLong("init_time", label);
                tracker.track2();
            }

            initReported = true;
        }

        if (message != null) {
            Object obj = message.obj;
            // After a head load, a further page may be fetched at once if the cache state allows
            // it.
            if (obj instanceof VideoListLoader.LoadResult && ((VideoListLoader.LoadResult) obj).fromHead) {
                loadNextPageIfNeeded();
            }
        }
    }

    public void setVideoListWrapper2(VideoListLoader loader) {
        StringBuilder sb = new StringBuilder();
        LogHelper.d("VideoListFragment", sb.append("setVideoListWrapper() params: videoListWrapper = [").append(loader).append("]").toString());
        // A null argument installs a fresh loader, so videoListWrapper never becomes null here.
        if (loader != null) {
            videoListWrapper = loader;
        } else {
            videoListWrapper = new VideoListLoader();
        }
    }

    public static String getLogTag() {
        return "VideoListFragment";
    }

    @Override
    public boolean shouldRecordStartup() {
        return true;
    }

    @Override
    public boolean isAutoLoadEnabled() {
        return true;
    }

    @Override
    public String getPageName() {
        return "home_feature";
    }

    public interface VideoListCallback {

    }

    /**
     * Routes load results on the main looper to whichever fragment is bound, without holding it
     * strongly.
     */
    public static class MainHandler extends Handler {
        public WeakReference<VideoListFragment> fragmentRef;

        public MainHandler(Looper looper) {
            super(looper);
        }

        public void setVideoListFragment2(VideoListFragment fragment) {
            VideoListFragment.getLogTag();
            LogHelper.d("VideoListFragment", "MainHandler :: setVideoListFragment()");

            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            VideoListFragment.getLogTag();
            StringBuilder sb = new StringBuilder();
            String what;
            if (message == null) {
                what = "null";
            } else {
                what = String.valueOf(message.what);
            }

            String text = sb.append("MainHandler :: handleMessage() msg = [").append(what).append("]").toString();
            LogHelper.d("VideoListFragment", text);
            // A null message is logged and otherwise ignored.
            if (message == null) {
                return;
            }

            // With no fragment bound, message 101 only updates the shared data manager's isLoaded
            // flag.
            if (fragmentRef == null || fragmentRef.get() == null) {
                LogHelper.d("VideoListFragment", "MainHandler :: handleMessage() mRef == null || mRef.get() == null");
                if (message.what == 101) {
                    Object obj = message.obj;

                    // A result with code 1 clears isLoaded only if the channel "1" LIVE_ROOM list
                    // is null or empty; any other result clears it as well.
                    if (obj != null && obj instanceof VideoListLoader.LoadResult && ((VideoListLoader.LoadResult) obj).code == 1) {
                        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;

                        List items = dataMgr.getItemList(HomePageDataMgr.DataType.LIVE_ROOM, "1");
                        if (items == null || items.isEmpty()) {
                            dataMgr = HomePageDataMgr.Holder.INSTANCE;
                            if (dataMgr.isLoaded) {
                                dataMgr.isLoaded = false;
                            }
                        }
                    } else {
                        LogHelper.d("VideoListFragment", CommonStrings.newBuilder("MainHandler :: handleMessage() (msg.obj).result = [")
                                .append(((VideoListLoader.LoadResult) message.obj).code).append("]").toString());

                        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
                        if (dataMgr.isLoaded) {
                            dataMgr.isLoaded = false;
                        }
                    }
                }
            } else {
                VideoListFragment fragment = fragmentRef.get();
                // A bound fragment whose activity is gone drops the message; otherwise only
                // message 101 reaches handleUIChange.
                if (!fragment.isActivityAlive()) {
                    LogHelper.d("VideoListFragment", "MainHandler :: handleMessage() isActivityAlive = false");
                } else {
                    if (message.what == 101) {
                        fragment.handleUIChange(message);
                    }
                }
            }

        }
    }

}
