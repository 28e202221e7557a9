/*
 * Shows say-hi videos in an auto-scrolling staggered RecyclerView and pages them with a counter
 * kept in HomePageDataMgr under the key "80". pullToRefresh resets that counter to 1, hides the
 * list behind a looping Lottie animation and asks the VideoListLoader for data, passing it the
 * main-looper handler. Results come back as messages, through the handler or onMessage, to
 * parseSayHiData. That method reveals the list on page one and advances the counter when another
 * page exists. A tap on the loading layout, the tab becoming visible and a PlaceholderInfo event
 * each scroll back to the head and refresh.
 */
package com.app.user;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.SayHiItemClickListener;
import app.feed.VideoSayHiScrollListener;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.analytics.ReportEvent;
import app.analytics2.HiveReport;
import app.live.uplive.PlaceholderInfo;
import app.prefs2.PrefsCache;
import app.context.AppState;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.SayHiStaggeredFraOffsetDecoration;
import com.app.user.adapter.VideoSayHiAdapter;
import com.app.user.dialog.DialogSdkUtil;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.random.RandomMatchActivity;
import com.app.user.view.AutoRecyclerView;
import com.app.user.view.StaggeredAutoScroManager;

import de.greenrobot.event.EventBus;

public class VideoSayHiFragment extends HomeTabBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener {

    public VideoSayHiAdapter adapter;
    public AutoRecyclerView recyclerView;
    public FrameLayout loadingLayout;
    public boolean hasNext;
    public int position;
    /**
     * Used as the string key "80" both for the loader listener and for the page counter in
     * HomePageDataMgr.
     */
    public int sayHiType = 80;
    public VideoListLoader dataLoader = new VideoListLoader();
    public FrameLayout randomMatchLayout;
    public LottieAnimationView lottieView;

    public String logTag = "VideoSayHiFragment";
    /**
     * Raised by pullToRefresh and cleared in parseSayHiData when a load result arrives, whether or
     * not it succeeded.
     */
    public boolean refreshing2 = false;

    /**
     * Bound to the main looper, so messages posted to it are handled on the UI thread. Messages
     * with what 101 go to parseSayHiData.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null || !isActivityAlive()) {
                return;
            }
            if (msg.what == 101) {
                parseSayHiData(msg);
            }
        }
    };

    /**
     * Static forwarders; canUpdate returns whatever showLoginDialogIfNeeded returns.
     */
    public static void dispatchData(VideoSayHiFragment fragment, Message msg) {
        fragment.parseSayHiData(msg);
    }

    public static void startRandomMatch(VideoSayHiFragment fragment) {
        fragment.openRandomMatch();
    }

    public static boolean canUpdate(VideoSayHiFragment fragment) {
        return fragment.showLoginDialogIfNeeded();
    }

    @Override
    public void setupData() {
        tag = "VideoSayHiFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_say_hi, container, false);
        return rootView;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is reset only when no state is being saved. The listener is removed under
        // the same key that onViewCreated used to add it.
        if (adapter != null && !savedState) {
            adapter.refreshData();
            adapter.notifyDataSetChanged();
        }
        if (dataLoader != null) {
            dataLoader.removeListener(sayHiType + "", adapter);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A PlaceholderInfo event simulates a tap on the loading layout, which scrolls back and
     * refreshes. The event is ignored before the views exist.
     */
    public void onEventMainThread(PlaceholderInfo info) {
        if (recyclerView != null && loadingLayout != null && isActivityAlive()) {
            loadingLayout.performClick();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto scroll is halted while paused; onResume schedules it again with 3000L and false.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.scheduleAutoScroll(3000L, false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new VideoSayHiAdapter();
        // Registered under key "80" before the first query, which starts at the end of this
        // method.
        dataLoader.addListener(sayHiType + "", adapter);
        adapter.setOnItemClickListener(new SayHiItemClickListener(this));
        adapter.setVisibilityPolicy(tabShowingChecker);
        loadingLayout = (FrameLayout) view.findViewById(R.id.sayhi_loading_fra);
        randomMatchLayout = (FrameLayout) view.findViewById(R.id.fl_match_random);
        recyclerView = (AutoRecyclerView) view.findViewById(R.id.sayhi_recycler_view);
        recyclerView.addItemDecoration(new SayHiStaggeredFraOffsetDecoration());
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new VideoSayHiScrollListener(this));

        loadingLayout.setOnClickListener(new LoadingClickListener(this));

        randomMatchLayout.setOnClickListener(new RandomMatchClickListener(this));

        lottieView = (LottieAnimationView) view.findViewById(R.id.img_lottite);
        lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lottieView.setAnimation("sayhi_loading.zip");
        // The animation loops until parseSayHiData hides it after a successful first page.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.playAnimation();
        // Has to stay last, because pullToRefresh uses lottieView and recyclerView, which are only
        // assigned above.
        pullToRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        new StringBuilder("setUserVisibleHint: isVisibleToUser:").append(isVisibleToUser).toString();
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the tab becomes visible, a tap on the loading layout is simulated, so the list
        // scrolls back and reloads page one. Hiding the tab only stops scrolling.
        if (recyclerView != null && loadingLayout != null) {
            if (isVisibleToUser) {
                loadingLayout.performClick();
            } else {
                recyclerView.stopScroll();
            }
        }
    }

    /**
     * Written by pullToRefresh. parseSayHiData declares a local of the same name and does not
     * touch this field.
     */
    public int currentPage = 1;

    @Override
    public void onMessage(Message msg) {
        if (msg != null && isActivityAlive()) {
            parseSayHiData(msg);
        }
    }

    /**
     * Only LoadResult messages count. The adapter is refreshed even for failed results, and a code
     * other than 1 stops there, so after a failed first page the animation stays on and the list
     * stays hidden. On page 1 the list is revealed and auto scroll is scheduled with true; on
     * later pages it is scheduled with false. When hasNextPage is set, the stored page advances: a
     * result read on page 1 stores 2, and one read on page 2 stores 3.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void parseSayHiData(Message msg) {
        if (!isActivityAlive() || msg == null) {
            return;
        }
        if (msg.obj instanceof VideoListLoader.LoadResult) {
            refreshing2 = false;
            adapter.onItemChanged(1);
            adapter.notifyDataSetChanged();
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            if (result.code != 1) {
                return;
            }
            hasNext = result.hasNextPage;
            int currentPage = HomePageDataMgr.Holder.INSTANCE.getCacheState(sayHiType+"");
            if (currentPage == 1) {
                lottieView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.scheduleAutoScroll(100L, true);
            } else {
                recyclerView.scheduleAutoScroll(100L, false);
            }
            new StringBuilder("parseSayHiData: isLiveHasNext:  ").append(hasNext).toString();
            if (hasNext == true) {
                HomePageDataMgr.Holder.INSTANCE.setCacheState(sayHiType+"",++currentPage);
            }
        }
    }

    /**
     * Resets the stored page for key "80" to 1 and queries from the head with that page and 10.
     * The list stays hidden behind the loading animation until parseSayHiData reveals it.
     */
    public final void pullToRefresh() {
        new StringBuilder("parseSayHiData: pullToRefresh:  ").append(HomePageDataMgr.Holder.INSTANCE.getCacheState("" + sayHiType)).toString();
        refreshing2 = true;
        int cacheState = 1;
        HomePageDataMgr.Holder.INSTANCE.setCacheState(sayHiType+"",cacheState);
        currentPage = HomePageDataMgr.Holder.INSTANCE.getCacheState(sayHiType+"");
        dataLoader.queryFollowVideoInfo(handler, true, HomePageDataMgr.Holder.INSTANCE.getCacheState(sayHiType+""), 10, 1, loadCallback);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * When the prefs report true for the current user, a fill-info dialog is shown and
     * RandomMatchActivity is not opened.
     */
    public final void openRandomMatch() {
        boolean isFillInfo = PrefsCache.getInstance(AppState.application).isFinishFillInfo(UserSession.AccountManagerHolder.getUserId());
        if (isFillInfo) {
            DialogSdkUtil.createFillInfoDialog(getActivity()).show();
        } else {
            Intent intent = new Intent(activity, RandomMatchActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return adapter;
    }

    /**
     * This fragment has no swipe layout; refreshes start from the loading layout.
     */
    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return null;
    }

    @Override
    public void onLoadFinished() {

    }

    /**
     * Needs the adapter that onViewCreated creates.
     */
    @Override
    public void refreshItems(int i) {
        adapter.onItemChanged(i);
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {

        // Skipped before the views exist. Both reports use the position field; the typed one also
        // uses key "80" and type 117.
        if (recyclerView != null && adapter != null) {
            tracker.reportListImpression(position, recyclerView, adapter.getData(), "VideoSayHiFraLive");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            tracker.reportListImpressionWithType((byte) 1,
                    sayHiType + "", position, recyclerView, adapter.getData()
                    , 117, (byte) 0, "VideoNewFraLive");
        }
    }

    @Override
    public void refreshData(boolean scrollToTop) {

    }

    /**
     * 打点
     */
    public final void reportClick(String userId, int position, int velocity) {
        // Null user ids are sent as empty strings. kid carries the position and kid2 the velocity,
        // and then the event is flushed.
        ReportEvent log = HiveReport.createHiveReportQuiet("lm_sayhi");
        String myId = UserSession.AccountManagerHolder.getUserId();
        log.putSanitizedString("userid2", myId == null ? "" : myId);
        log.putSanitizedString("b_uid", userId == null ? "" : userId);
        log.values.put("kid", Integer.valueOf(position));
        log.values.put("kid2", Integer.valueOf(velocity));
        log.flush();
    }

    /**
     * Returns the list to its head and reloads page one.
     */
    public static class LoadingClickListener implements View.OnClickListener {
        public final VideoSayHiFragment fragment;

        public LoadingClickListener(VideoSayHiFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            this.fragment.recyclerView.stopScroll();
            boolean isFirstVisible = false;
            // Casts the layout manager to StaggeredAutoScroManager. Any entry equal to 0 in the
            // returned positions means the head item is on screen.
            int[] findFirstVisibleItemPositions = ((StaggeredAutoScroManager) this.fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
            int i = 0;
            while (i < findFirstVisibleItemPositions.length) {
                if (findFirstVisibleItemPositions[i] == 0) {
                    isFirstVisible = true;
                    break;
                }
                i++;
            }
            // With the head on screen, the list scrolls back by the first child's left edge plus
            // 400dp: a left edge of -120 px and 400dp as 800 px give scrollBy(-680, 0). Otherwise
            // it jumps to position 0. A page-one load follows in both cases.
            if (isFirstVisible) {
                this.fragment.recyclerView.scrollBy(-1 * (this.fragment.recyclerView.getChildAt(0).getLeft() + ScreenUtils2.dpToPx(400.0F)), 0);
            } else {
                this.fragment.recyclerView.scrollToPosition(0);
            }
            this.fragment.pullToRefresh();
        }
    }

    /**
     * Sends taps through startRandomMatch to openRandomMatch.
     */
    public static class RandomMatchClickListener implements View.OnClickListener {
        public final VideoSayHiFragment fragment;

        public RandomMatchClickListener(VideoSayHiFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            VideoSayHiFragment.startRandomMatch(this.fragment);
        }
    }
}
