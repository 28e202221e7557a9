/*
 * Shows a two-column grid of feed items stored under the "112" key of a VideoListLoader, with
 * pull-to-refresh, an empty-state label and click-through to the player. Refreshes are posted as
 * AudioListRefreshTask onto the refresh layout. requestPage requires login and a cleared
 * refreshing flag before asking pageCache for a page. The adapter is registered with pageCache
 * under the same key so loaded data reaches it, and query results also come back through
 * messageHandler and loadCallback. The static instanceCount lets onDestroy reset the adapter's
 * data only when the last instance goes away.
 */
package com.app.user;

import android.app.Activity;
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

import app.feed.AudioListRefreshListener;
import app.feed.AudioListRefreshTask;
import app.feed.AudioListScrollListener;
import app.feed.VideoListLoader;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;
import app.util.ToastUtils;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.AudioListAdapter;
import com.app.user.fra.HomeTabChildBaseFragment;

public class AudioListFragment extends HomeTabChildBaseFragment {

    /**
     * Number of live instances, raised in onCreate and lowered in onDestroy. Every instance shares
     * this one static count.
     */
    public static int instanceCount;

    public AudioListAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public Activity hostActivity;
    public TextView emptyView;
    /**
     * Built at field initialisation, so it posts to the looper of the thread that creates the
     * fragment. Messages arriving after the activity is gone are dropped, and only what 101
     * reaches handleUIChange.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what) {
                case 101:
                {
                    handleUIChange(msg);
                    break;
                }
                default:
            }
        }
    };

    public VideoListLoader pageCache = new VideoListLoader();

    /**
     * Static forwarders that start a reload or read the refreshing flag of a given fragment.
     */
    public static void reloadFirstPageOf(AudioListFragment fragment) {
        fragment.reloadFirstPage();
    }

    public static boolean isRefreshingOf(AudioListFragment fragment) {
        return fragment.refreshing;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupData() {
        tag = "AudioListFragment";
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        // The empty label follows the adapter count after each load: zero items shows it, and any
        // items hide it.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestData() {
        // Posting queues the refresh task on the UI thread through the layout instead of running
        // it inline.
        refreshLayout.post(new AudioListRefreshTask(this));
    }

    @Override
    public void clearCache() {
        ToastUtils.showToastRes(getContext(), R.string.network_unstable, 0);
    }

    public void reloadFirstPage() {
        // If a load is already in flight, the reload is dropped rather than queued.
        if (refreshing) {
            return;
        }
        // The cache state for the key is set to 1 and then read back, so requestPage gets the
        // manager's value for "112" after the set, with a page size of 30.
        HomePageDataMgr.Holder.INSTANCE.setCacheState("112", 1);
        requestPage(true, HomePageDataMgr.Holder.INSTANCE.getCacheState("112"), 30);
    }

    @Override
    public void refreshItems(int count) {
        // The adapter is null until onCreateView has run.
        if (this.adapter != null) {
            this.adapter.onItemChanged(count);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int i = instanceCount + 1;
        instanceCount = i;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused if the view is recreated, so listeners and the
        // pageCache registration are never added twice.
        if (null == this.rootView) {
            this.rootView = inflater.inflate(R.layout.fra_audio_list,
                    container, false);
            this.emptyView = (TextView) this.rootView.findViewById(R.id.empty_view);
            this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipe_refresh);
            if (this.refreshLayout instanceof MySwipeRefreshLayout) {
                MySwipeRefreshLayout mySwipeRefreshLayout = (MySwipeRefreshLayout) this.refreshLayout;
                mySwipeRefreshLayout.setRefreshEnable(true);
                this.refreshLayout.setEnabled(true);
            }
            this.refreshLayout.setOnRefreshListener(new AudioListRefreshListener(this));
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recycler_view);
            this.recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0f)));
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.hostActivity, 2));
            // Without an item animator, data changes redraw with no change animations.
            this.recyclerView.setItemAnimator(null);
            this.adapter = new AudioListAdapter(this.hostActivity);
            this.adapter.setVisibilityPolicy(this.tabShowingChecker);
            this.adapter.setOnItemClickListener(this.itemClickListener);
            this.recyclerView.setAdapter(this.adapter);
            // This registration is undone by the removal in onDestroy.
            this.pageCache.addListener("112", this.adapter);
            this.recyclerView.addOnScrollListener(new AudioListScrollListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        int i = instanceCount - 1;
        instanceCount = i;
        // For example, with two instances alive, destroying one leaves instanceCount at 1, so the
        // adapter keeps its data. The data is reset and redrawn only when the count reaches 0, no
        // listener remains for "112", and savedState is false.
        if (null != this.pageCache) {
            this.pageCache.removeListener("112", this.adapter);
            if (VideoListLoader.getListeners("112") == null &&
                    null != this.adapter &&
                    instanceCount == 0 &&
                    !this.savedState) {
                this.adapter.resetData();
                this.adapter.notifyDataSetChanged();
            }
        }
    }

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
    public void refreshData(boolean scrollToTop) {
        // Does nothing before the view exists or while the spinner is already showing. Otherwise
        // it can jump to the top, then posts the same refresh task as requestData.
        if (null == this.recyclerView || null == this.refreshLayout || this.refreshLayout.isRefreshing()) {
            return;
        }
        if (scrollToTop) {
            this.recyclerView.scrollToPosition(0);
        }
        this.refreshLayout.post(new AudioListRefreshTask(this));
    }

    public void requestPage(boolean isFirstPage, int status, int pageSize) {
        if (!checkLoginStatus()) {
            return;
        }
        if (refreshing) {
            return;
        }
        // Nothing in this method clears refreshing, so until it is reset, every later call here
        // and in reloadFirstPage returns early.
        this.refreshing = true;
        // The query reports back through both messageHandler and loadCallback.
        this.pageCache.queryTypedPage("112", isFirstPage, status, pageSize,
                this.messageHandler, this.loadCallback);
    }

    @Override
    public void onMessage(Message msg) {
        // Unlike messageHandler, this path skips the activity-alive check and the what filter.
        handleUIChange(msg);
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void onTrackerReady(AlgDataReporter arg) {
        if (null != this.recyclerView && null != this.adapter) {
            // Impressions are reported twice: once plain, and once tagged with type 1 and the
            // "112" key.
            arg.reportListImpression(this.recyclerView.getScrollState(), this.recyclerView,
                    this.adapter.getData(), "AudioListFragment");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            arg.reportListImpressionWithType((byte) 1, "112", this.recyclerView.getScrollState(),
                    this.recyclerView, this.adapter.getData(), 0, (byte) 0, "AudioListFragment");
        }
    }

    public AbsRecyclerViewAdapter.ItemClickListener itemClickListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo videoInfo, Bitmap poster, int position) {
            // Items with no video source are ignored, so nothing is launched or reported for them.
            if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoSource())) {
                return;
            }
            // pageCache is passed to the player together with the list key value in several
            // numeric forms.
            LiveVideoPlayerFragment.launchPlayer(hostActivity, videoInfo,
                    pageCache, poster, 112, -1,
                    (byte) 112, (byte) 112);

            // reportType is resolved first so that the impression report below can carry it.
            byte reportType = getTracker().resolveReportType(videoInfo, (byte) 0);

            getTracker().postItemImpression("AudioListFragment", 112,
                    videoInfo.getVid(), videoInfo.getUserId(), (short) videoInfo.getExtraNumber(),
                    (byte) 2, AlgDataReporter.getVideoRank(videoInfo),
                    AlgDataReporter.getVideoId(videoInfo),
                    reportType, (byte) 2);
        }
    };
}
