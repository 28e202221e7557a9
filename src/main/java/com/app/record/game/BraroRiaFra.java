/*
 * Shows a two-column grid of videos for one game type and loads them page by page through a
 * VideoListLoader, with results arriving on a Handler. onCreateView builds the views once and
 * calls loadData, which goes through requestPage to fetchVideos; fetchVideos sets the loading flag
 * and hands messageHandler to the loader. A what-105 message then reaches handleRequestResult
 * through dispatchResult, which clears the flag, stops the spinner and updates the adapter and the
 * empty-state view. The visible and hidden flags together decide when logEvent reports entering
 * (1) and leaving (3), and opening a video reports 2.
 */
package com.app.record.game;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.braroria.GameType;
import app.braroria.BraroRiaFraDataCallback;
import app.braroria.BraroRiaFraRefreshListener;
import app.braroria.BraroRiaFraRefreshTask;
import app.braroria.BraroRiaFraScrollListener;
import app.image.AppUtils;
import app.live.request.BannerRequest;
import app.util.ToastUtils;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BannerCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.PostALGBaseFrag;
import com.joyinme.cheezlive.R;

import java.util.Locale;

public class BraroRiaFra extends PostALGBaseFrag {
    /**
     * Passed as the list position in both impression reports made from onTrackerReady.
     */
    public int listPosition;
    public View rootView;
    public int gameType;
    public String gameName;
    public RecyclerView recyclerView;
    public BraroRiaAdapter adapter;
    public TextView noResultView;

    /**
     * The adapter is registered as a listener on this loader under key "18". The same loader is
     * passed to the player when a video is opened.
     */
    public VideoListLoader dataManager = new FeedLoader();
    public SwipeRefreshLayout refreshLayout;
    /**
     * Copied from the host list activity and passed with every page query. When it is 1, opening a
     * video also sends a search-source report.
     */
    public int source;
    /**
     * These are set only when the host is BraroRiaListActivity. Otherwise they stay 0 and are
     * passed to the player as 0.
     */
    public byte startPage, playFlag;
    /**
     * Guards against overlapping requests: fetchVideos sets it and handleRequestResult clears it.
     * If no result message arrives, every later request is ignored.
     */
    public boolean loading = false;
    /**
     * Cleared before each request and set again from the load result in applyResult.
     */
    public boolean hasMore = false;
    /**
     * Makes requestBanner send the banner request at most once for each fragment instance.
     */
    public boolean hotRequested;
    public boolean visible = false;
    /**
     * Set at the end of onCreate. setUserVisibleHint does nothing before then, so a hint delivered
     * before creation is neither logged nor applied to the banner.
     */
    public boolean created = false;
    public boolean hidden = false;

    @Override
    public void setupData() {
        // Uses the same format string as the impression reports, so the tag and the report labels
        // match for a given gameName.
        tag = String.format(Locale.US, "BraroRiaFra and gameName = %s", gameName);
    }

    public final boolean isVisibleToUser() {
        return visible && !hidden;
    }

    public void loadData(int pullType) {
        requestPage(pullType);
    }

    /**
     * Returns early while a load is in flight. Otherwise it sets the cache state for this game's
     * key to 1 and reads it back as the page number, then requests 30 items as a refresh.
     */
    public void requestPage(int pull) {
        if (loading) {
            return;
        }
        hasMore = false;
        HomePageDataMgr mgr = HomePageDataMgr.Holder.INSTANCE;
        mgr.setCacheState(GameType.braroRiaKey(gameType), 1);
        fetchVideos(true, mgr.getCacheState(GameType.braroRiaKey(gameType)), 30, pull);
    }

    public void onHostVisible() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every visible item so the cells pick up the new configuration.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; MyPagerAdapter.getItem supplies both keys. A missing key
        // falls back to type 0 or an empty name, and an empty name turns off logEvent.
        gameType = getArguments().getInt("gtype", 0);
        gameName = getArguments().getString("game_name", "");
        if (getActivity() instanceof BraroRiaListActivity) {
            source = ((BraroRiaListActivity) getActivity()).getSource();
            startPage = getActivity().getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            // A fixed flag handed to the player in openVideo; it stays 0 under any other host.
            playFlag = 11;
        }
        created = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so views, listeners and the adapter are
        // built only once. The load below still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_video_game, container, false);
            refreshLayout = rootView.findViewById(R.id.swipe_refresh);
            if (refreshLayout instanceof MySwipeRefreshLayout) {
                ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
                ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new BraroRiaFraRefreshListener(this));
            recyclerView = rootView.findViewById(R.id.recycler_view);
            adapter = new BraroRiaAdapter(activity, gameType, 0);
            adapter.setOnItemClickListener(itemClickListener);
            // Registered here and removed in onDestroy with the same key, which lets the loader
            // push data into the adapter.
            dataManager.addListener("18", adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            recyclerView.addItemDecoration(new BottomItemOffsetDecoration());
            // Turns off item animations, so each notifyDataSetChanged redraws without animating.
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            // Posted so the refresh task runs after the layout has been attached.
            refreshLayout.post(new BraroRiaFraRefreshTask(this));
            recyclerView.addOnScrollListener(new BraroRiaFraScrollListener(this));
            noResultView = (TextView) rootView.findViewById(R.id.video_game_no_result);
        }
        // Runs on every view creation; if a load is already running, requestPage drops it.
        loadData(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the adapter and then detaches it from the loader, so the loader no longer feeds a
        // destroyed list.
        if (adapter != null) {
            adapter.refresh();
            adapter.notifyDataSetChanged();
        }
        if (dataManager != null) {
            dataManager.removeListener("18", adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            logEvent(1, "0", "0");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isVisibleToUser()) {
            logEvent(3, "0", "0");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignores hints until onCreate has run.
        if (!created) return;
        setBannerVisible(isVisibleToUser);
        // Logs only on a real change, and the old state is captured before visible is updated.
        // Example: visible true, hidden false and a hint of false give preState true and a new
        // state false, so 3 is logged. A hint of true after false logs 1.
        if (visible != isVisibleToUser) {
            boolean preState = isVisibleToUser();
            visible = isVisibleToUser;
            if (preState && !isVisibleToUser()) {
                logEvent(3, "0", "0");
            } else {
                logEvent(1, "0", "0");
            }
        }
    }

    public void setBannerVisible(boolean visible) {
        // Only position 0 is checked. A holder that has not been laid out is null and fails the
        // instanceof test, so nothing changes.
        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
            if(holder instanceof BannerCard.BannerCardHolder){
                ((BannerCard.BannerCardHolder)holder).setPlaying(visible);
            }
        }
    }

    // Reloads the list; the "all games" tab also requests its banner once.
    public static void requestBanner(BraroRiaFra fra) {
        // Pull type 1 is passed through requestPage to the loader as the page type.
        fra.loadData(1);
        if (fra.gameType == 0 && !fra.hotRequested) {
            fra.hotRequested = true;
            BannerRequest request = new BannerRequest(3, new BraroRiaFraDataCallback(fra));
            HttpManager.getInstance().send(request);
        }
    }

    public static void dispatchResult(BraroRiaFra fra, Message message) {
        fra.handleRequestResult(message);
    }

    /**
     * All parameters go to the loader unchanged; the result comes back to messageHandler as a
     * what-105 message.
     */
    public void fetchVideos(boolean refresh, final int curPage, final int pageSize, int pageType) {
        if (loading) {
            return;
        }
        loading = true;
        dataManager.queryProgramList(messageHandler, refresh, curPage, pageSize, pageType, gameType, source);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Messages arriving after the host activity is gone are dropped before they touch
     * any view.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) return;
            if (msg.what == 105) {
                dispatchResult(BraroRiaFra.this, msg);
            }
        }
    };

    public final void handleRequestResult(Message msg) {
        // A null message or payload is ignored entirely, and the loading flag then stays set.
        if (msg != null && msg.obj != null) {
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            // Null data clears the flag and shows an error toast for head loads. It then still
            // goes through the code check below.
            if (result.data == null) {
                if (result.fromHead) {
                    ToastUtils.showToastRes(activity, R.string.tips_network_error, Toast.LENGTH_SHORT);
                }
                loading = false;
                refreshLayout.setRefreshing(false);
            }
            // Code 1 applies the result; if applying fails, the adapter is told 2 instead of 1.
            // Any other code goes straight to the failure path, and both paths clear the flag and
            // the spinner.
            if (result.code == 1) {
                boolean isPullDown = result.fromHead;
                boolean applyDataSuccess = applyResult(result);
                if (!applyDataSuccess) {
                    adapter.onItemChanged(2);
                    adapter.notifyDataSetChanged();
                    if (result.fromHead && getActivity() != null) {
                        ToastUtils.showToastRes(activity, R.string.tips_network_error, Toast.LENGTH_SHORT);
                    }
                }
                loading = false;
                refreshLayout.setRefreshing(false);
            } else {
                adapter.onItemChanged(2);
                adapter.notifyDataSetChanged();
                if (result.fromHead) {
                    ToastUtils.showToastRes(activity, R.string.tips_network_error, Toast.LENGTH_SHORT);
                }
                loading = false;
                refreshLayout.setRefreshing(false);
            }
            // The empty view shows when the list has no items, or exactly one item whose type is
            // 1020. Example: a single item of type 1020 makes it visible; two items of any type
            // hide it.
            if (adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getData().size() > 0 && adapter.getData().get(0).type == 1020)) {
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
            }
            if (visible) {
                scheduleReport(true);
            }
        }
    }

    /**
     * Returns false while detached from an activity, and when a ClassCastException is raised
     * during the update, so the caller can fall back to the failure state.
     */
    public final boolean applyResult(VideoListLoader.LoadResult msg) {
        try {
            if (getActivity() == null) {
                return false;
            }
            hasMore = !msg.hasNextPage;
            adapter.onItemChanged(1);
            adapter.notifyDataSetChanged();
            return true;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Once the user confirms the dialog, later clicks open videos without asking again.
     */
    public boolean showWatchAlert = true;
    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(final VideoDataInfo data, final Bitmap bitmap, int position) {
            // The confirmation dialog appears only while the network type code is 0 and the user
            // has not yet confirmed.
            if (showWatchAlert && AppUtils.getNetworkTypeCode(getActivity()) == 0) {
                final WatchAlertDialog dialog = new WatchAlertDialog(getActivity());
                dialog.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel and close only dismiss the dialog; a click on any other view also
                        // opens the video.
                        if (v.getId() == R.id.txt_cancel
                                || v.getId() == R.id.img_close) {
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            showWatchAlert = false;
                            openVideo(data, bitmap);
                        }
                    }
                };
                dialog.show();
            } else {
                openVideo(data, bitmap);
            }

            // The impression is posted straight after the click, even while the dialog is still
            // waiting for an answer.
            if (data != null) {
                getTracker().postItemImpression(String.format(Locale.US, "BraroRiaFra and gameName = %s", gameName), 8, data.getVid(),
                        data.getUserId(), AlgDataReporter.calcImpressionPosition(GameType.braroRiaKey(gameType), position), (byte) 2,
                        AlgDataReporter.getVideoRank(data), AlgDataReporter.getVideoId(data),
                        (byte) 5, (byte) 2);
            }
        }
    };

    public final void openVideo(VideoDataInfo data, Bitmap videoBitmap) {
        // The player is launched only when the item has a video source. The shared loader and this
        // game's key go with it.
        if (!TextUtils.isEmpty(data.getVideoSource())) {
            LiveVideoPlayerFragment.launchWithKeywordAndPage(activity, data, dataManager, videoBitmap, 18, GameType.braroRiaKey(gameType), startPage, playFlag);
        }
        // Click logging and search-source reporting happen only under the list activity, and the
        // search report also needs both IDs.
        if (isActivityAlive() && getActivity() instanceof BraroRiaListActivity) {
            if (source == 1 && !TextUtils.isEmpty(data.getVid()) && !TextUtils.isEmpty(data.getUserId())) {
                NotiShowConfig.reportSearchSource(2, "3", data.getVid(), data.getUserId());
            }
            logEvent(2, data.getVid(), data.getUserId());
        }
    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker) {
        // Does nothing until the view and adapter exist. Otherwise it sends two list impressions
        // with the same data and label.
        if (recyclerView != null && adapter != null) {
            tracker.reportListImpression(listPosition, recyclerView, adapter.getData(), String.format(Locale.US, "BraroRiaFra and gameName = %s", gameName));
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            tracker.reportListImpressionWithType((byte) 1, adapter.getDataKey(), listPosition, recyclerView, adapter.getData(), 8, (byte) 5, String.format(Locale.US, "BraroRiaFra and gameName = %s", gameName));
        }
    }

    public final void logEvent(int event, String contentId, String authorId) {
        // Skipped before the view is built and for an empty game name.
        if (adapter == null || TextUtils.isEmpty(gameName)) {
            return;
        }
        ReportEvent report = new KewlReport("kewl_game_channel");
        String userId = UserSession.instance.getUserId();
        report.putSanitizedString("userid2", userId == null ? "" : userId);
        report.params.put("gameid", Integer.valueOf(gameType));
        report.params.put("act", Integer.valueOf(event));
        // The reported position is the adapter's maximum bound position, not the clicked index.
        int position = adapter.getMaxBoundPosition();
        report.params.put("position", Integer.valueOf(position));
        // Source is always 2 here, whatever the fragment's own source field holds.
        report.params.put("source", Integer.valueOf(2));
        report.putSanitizedString("vid", contentId == null ? "" : contentId);
        report.putSanitizedString("gamename", gameName == null ? "" : gameName);
        report.putSanitizedString("userid3", authorId == null ? "" : authorId);
        report.flush();
    }
}
