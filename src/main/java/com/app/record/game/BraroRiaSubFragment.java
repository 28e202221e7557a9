/*
 * Shows one game type's videos in a two-column grid with swipe-to-refresh, based on the gtype and
 * game_name arguments. onCreateView registers the adapter with dataLoader under
 * braroRiaForHomeKey(gameType). Loads follow requestPageData, then loadPage, then
 * dataLoader.queryBraroRiaList, which reports to messageHandler4, and the inherited refreshing
 * flag stops loads from overlapping. Item clicks may first show a watch alert, then launch the
 * video player with the same loader. Changes in visibility send kewl_game_channel events: act 1
 * when the tab becomes showing, 3 when it stops being visible, and 2 when a video is opened.
 */
package com.app.record.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.VideoListLoader;
import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.config.ChatWindowHost;
import app.context.AppState;
import app.util.ToastUtils;
import app.braroria.GameType;
import app.braroria.BraroRiaSubFragmentRefreshListener;
import app.braroria.BraroRiaSubFragmentScrollListener;
import app.braroria.BraroRiaSubFragmentRefreshTask;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.ralviria.recordlib.service.util.LogHelper;

import app.image.AppUtils;

import app.live.model.FlagHolder;

import de.greenrobot.event.EventBus;

/**
 * One game type's video grid, driven by the gtype and game_name arguments supplied by
 * BraroRiaListFragment's pager adapter.
 */
public class BraroRiaSubFragment extends HomeTabChildBaseFragment {
    private static final String TAG = "BraroRiaSubFragment";
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public BraroRiaAdapter adapter;
    public TextView emptyView;
    /**
     * The same loader instance is handed to the video player when an item opens, as well as
     * feeding this fragment's adapter.
     */
    public VideoListLoader dataLoader = new VideoListLoader();
    /**
     * Taken from the "gtype" argument and 0 when absent; the host's "all" tab uses id 0.
     */
    public int gameType;
    public int pageIndex;
    /**
     * Passed unchanged to the tracker's list impression reports.
     */
    public int pageType;
    public String gameName;

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Messages that arrive after the activity is gone are dropped, and only what == 101 reaches
     * handleUIChange; any other code is ignored.
     */
    public Handler messageHandler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                    handleUIChange(msg);
                    break;
            }
        }
    };

    /**
     * Static entry point into refreshData; unlike refreshData(boolean), it neither shows the
     * spinner nor scrolls to the top.
     */
    public static void pullRefresh(BraroRiaSubFragment fragment) {
        fragment.refreshData();
    }

    @Override
    public void setupData() {
        // Adds the game name to the base tag so each tab can be told apart.
        tag = "BraroRiaSubFragment = " + gameName;
    }

    @Override
    public void onLoadFinished() {
        // Requires onCreateView to have run, because adapter and emptyView are read without null
        // checks.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Uses the same UI path as messageHandler4, but without the activity check or the filter
        // on message code.
        handleUIChange(msg);
    }

    @Override
    public void clearCache() {
        ToastUtils.showToastRes(AppState.getAppContext(), R.string.tips_network_error, 0);
    }

    @Override
    public void requestData() {
        // Posting to refreshLayout defers the refresh task until the view's message queue runs it;
        // refreshLayout must already exist, so onCreateView has to run first.
        refreshLayout.post(new BraroRiaSubFragmentRefreshTask(this));
    }

    public final void refreshData() {
        LogHelper.d(TAG, "pullToRefresh mbQuerying = " + refreshing);

        requestPageData();
    }

    public void requestPageData() {
        // Returns while a load is in flight, so repeated pull or refresh calls collapse into one.
        if (refreshing) {
            return;
        }
        dataValid = true;

        // The cache state is set to 1 and then read back, so loadPage receives whatever the data
        // manager reports for this game type's key; for gameType 5 that key is
        // braroRiaForHomeKey(5).
        HomePageDataMgr.Holder.INSTANCE.setCacheState(GameType.braroRiaForHomeKey(gameType), 1);

        // Requests 30 items per load, keyed per game type by braroRiaForHomeKey(gameType).
        loadPage(true, HomePageDataMgr.Holder.INSTANCE.getCacheState(GameType.braroRiaForHomeKey(gameType)), 30);
    }

    @Override
    public String getPageSuffix() {
        // For example, "_5" for game type 5.
        return "_" + gameType;
    }

    @Override
    public void refreshItems(int actionType) {
        if (adapter != null) {
            adapter.onItemChanged(actionType);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives FlagHolder
        // events only during that span.
        EventBus.getDefault().register(this);
        // getArguments must be non-null here; MyPagerAdapter.getItem always sets them. Missing
        // keys fall back to 0 and an empty name.
        gameType = getArguments().getInt("gtype", 0);

        gameName = getArguments().getString("game_name", "");
    }

    /**
     * Cleared once the user confirms the watch alert, after which clicks open videos directly for
     * the rest of this instance's life.
     */
    public boolean showWatchAlert = true;

    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo data, Bitmap bitmap, int adapterPosition) {
            // The alert appears only while showWatchAlert is true and AppUtils reports network
            // type code 0. Cancel or close just dismiss it, and any other clicked control
            // dismisses it, turns off later alerts and opens the video.
            if (showWatchAlert && AppUtils.getNetworkTypeCode(getActivity()) == 0) {
                final WatchAlertDialog watchAlertDialog = new WatchAlertDialog(getActivity());
                watchAlertDialog.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.txt_cancel || view.getId() == R.id.img_close) {
                            watchAlertDialog.dismiss();
                        } else {
                            watchAlertDialog.dismiss();
                            showWatchAlert = false;
                            openVideo(data, bitmap);
                        }
                    }
                };
                watchAlertDialog.show();
            } else {
                openVideo(data, bitmap);
            }

            // The impression is posted on every click, whether the alert was shown, confirmed or
            // cancelled. Exceptions are swallowed so that a tracking failure never blocks the
            // click.
            if (data != null) {
                try {
                    getTracker().postItemImpression(
                            TAG + " and gameName = " + gameName,
                            16,
                            data.getVid(),
                            data.getUserId(),
                            AlgDataReporter.calcImpressionPosition(GameType.braroRiaForHomeKey(gameType), adapterPosition),
                            (byte) 2,
                            AlgDataReporter.getVideoRank(data),
                            AlgDataReporter.getVideoId(data),
                            (byte) 5,
                            (byte) 2
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public final void openVideo(VideoDataInfo data, Bitmap bitmap) {
        // Nothing happens, not even the act 2 report, when the item has no video source.
        if (!TextUtils.isEmpty(data.getVideoSource())) {
            // Chooses between the two player entry points depending on whether the configured host
            // calls the current activity a video list page; both receive the loader and this game
            // type's key.
            if (((ChatWindowHost) AppState.config).isVideoListPage(activity)) {
                LiveVideoPlayerFragment.launchWithKeywordAndPage(activity, data, dataLoader, bitmap,
                        18, GameType.braroRiaForHomeKey(gameType),
                        (byte) 4, (byte) 4);

            } else {
                LiveVideoPlayerFragment.launchWithKeyword(activity, data, dataLoader, bitmap,
                        18, GameType.braroRiaForHomeKey(gameType));
            }
            reportAction(2, data.getVid(), data.getUserId());
        }
    }

    public final void reportAction(int actionType, String vid, String userid) {
        // Reports are skipped before the adapter exists and when the game name is empty.
        if (adapter == null) {
            return;
        }
        if (TextUtils.isEmpty(gameName)) {
            return;
        }
        ReportEvent reporter = new KewlReport("kewl_game_channel");
        String uid = UserSession.instance.getUserId();
        reporter.putString("userid2", uid == null ? "" : uid);
        reporter.params.put("gameid", gameType);
        reporter.params.put("act", actionType);
        // The reported position is the adapter's highest bound position, not the clicked item's
        // position.
        int index = adapter.getMaxBoundPosition();
        reporter.params.put("position", index);
        reporter.params.put("source", 1);
        reporter.putString("vid", vid == null ? "" : vid);
        reporter.putString("gamename", gameName == null ? "" : gameName);
        reporter.putString("userid3", userid == null ? "" : userid);
        reporter.flush();
    }


    @Override
    public String getPageName() {
        // For example, "home_game_All" on the tab named "All".
        return "home_game" + "_" + gameName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Views are built once and reused when the view is recreated, so the adapter and loader
        // listener are registered only once per instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_game_video_sub, container, false);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            // The custom subclass has its own refresh flag, which is switched on in addition to
            // the standard enabled state.
            if (refreshLayout instanceof MySwipeRefreshLayout) {
                MySwipeRefreshLayout layout = (MySwipeRefreshLayout) refreshLayout;
                layout.setEnabled(true);
                layout.setRefreshEnable(true);
            }

            refreshLayout.setOnRefreshListener(new BraroRiaSubFragmentRefreshListener(this));
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            adapter = new BraroRiaAdapter(activity, gameType, 1);
            adapter.setVisibilityPolicy(tabShowingChecker);
            adapter.setOnItemClickListener(itemClickListener);
            // The same key must be used in onDestroy's removeListener, or the adapter stays
            // registered with the loader.
            dataLoader.addListener(GameType.braroRiaForHomeKey(gameType), adapter);
            // Two columns per row.
            GridLayoutManager manager = new GridLayoutManager(activity, 2);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new BottomItemOffsetDecoration());

            // With no item animator, data changes redraw items without change animations.
            recyclerView.setItemAnimator(null);

            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new BraroRiaSubFragmentScrollListener(this));
            emptyView = (TextView) rootView.findViewById(R.id.video_game_no_result);
        }
        return rootView;
    }

    public void loadPage(boolean isRefresh, int cacheState, int loadCount) {
        if (refreshing) {
            return;
        }
        // Set before the query so that overlapping calls return early; loadPage itself never
        // clears it.
        refreshing = true;
        dataLoader.queryBraroRiaList(messageHandler4, isRefresh, cacheState, loadCount, gameType, pageIndex, loadCallback);
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            // The adapter is reset and redrawn only when savedState is false; the loader listener
            // is removed in both cases.
            if (!savedState) {
                adapter.refresh();
                adapter.notifyDataSetChanged();
            }
        }

        if (dataLoader != null) {
            dataLoader.removeListener(GameType.braroRiaForHomeKey(gameType), adapter);
        }
    }

    public void onEventMainThread(FlagHolder event) {
        if (event == null) {
            return;
        }
        // Ignored when the activity is gone, the views are not built, or a refresh is already
        // showing; otherwise the list jumps to the top with the spinner on and reloads.
        if (!isActivityAlive()) {
            return;
        }
        if (recyclerView == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        refreshLayout.setRefreshing(true);
        recyclerView.scrollToPosition(0);

        refreshData();
    }

    @Override
    public boolean shouldRecordStartup() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume counts as entering the tab (act 1), and a stop counts as leaving it (act 3),
        // but only while the tab is showing.
        if (isTabShowing()) {
            reportAction(1, "0", "0");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (isTabShowing()) {
            reportAction(3, "0", "0");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility and whether the hint changed are captured before super updates the base
        // state, since both comparisons need the old values.
        boolean previousUserVisible = isUserVisible2();
        boolean showingStateChanged = visibleToUser != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        // Before creation, only tabs with a non-zero gtype store the hint; the "all" tab keeps its
        // existing value.
        if (!created2) {
            if (getArguments().getInt("gtype", 0) != 0) {
                visibleToUser = isVisibleToUser;
            }
            return;
        }

        if (showingStateChanged) {
            // For example, going from visible to hidden gives previousUserVisible true and
            // isUserVisible2 false, which sends act 3; act 1 follows only if the tab still reports
            // showing.
            if (previousUserVisible && !isUserVisible2()) {
                reportAction(3, "0", "0");
            }
            if (isTabShowing()) {
                reportAction(1, "0", "0");
            }
        }
    }

    @Override
    public void refreshData(boolean immediate) {
        // Ignored before the views exist or while a refresh is already showing, so a second
        // trigger does not start another load.
        if (recyclerView == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        if (immediate) {
            recyclerView.scrollToPosition(0);
        }
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        boolean oldUserVisible = isUserVisible2();
        boolean hiddenChanged = this.hidden != hidden;
        super.setHomePageHidden(hidden);
        // Follows the same pattern as setUserVisibleHint: act 3 when this change hides a visible
        // tab, and act 1 when the tab is showing afterwards.
        if (hiddenChanged) {
            if (oldUserVisible && !isUserVisible2()) {
                reportAction(3, "0", "0");
            }
            if (isTabShowing()) {
                reportAction(1, "0", "0");
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        // While a refresh is in progress, the enabled state is left alone so that the spinner is
        // not turned off in the middle of a load.
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {
        try {
            String tag = TAG + " = " + gameName;
            // Both impression reports need the list, adapter and tracker to exist and a non-empty
            // game name; exceptions from either report are swallowed.
            if (recyclerView != null && adapter != null && tracker != null && !TextUtils.isEmpty(gameName)) {
                tracker.reportListImpression(pageType, recyclerView, adapter.getData(), tag);
                HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
                tracker.reportListImpressionWithType((byte) 1,
                        adapter.getDataKey(),
                        pageType,
                        recyclerView,
                        adapter.getData(),
                        16,
                        (byte) 5,
                        tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
