/*
 * A home tab fragment showing a two-column grid of videos for tab 108, with a shared data store.
 * The views are built once and kept in rootView. The adapter registers with VideoListLoader under
 * the tab key, and onDestroy unregisters it. A swipe or refreshData calls loadData2, which asks
 * dataCache for a page of 30 items. Results go to messageHandler2, which passes message 101 to
 * handleUIChange. The first load also sends a single banner request. The inherited refreshing flag
 * makes fetchPage skip while a fetch is already running.
 */
package com.app.homepage.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.VideoListLoader;
import app.homepage.listener.VideoGirlRefreshListener;
import app.homepage.listener.VideoGirlRefreshTask;
import app.homepage.listener.BannerLoadCallback;
import app.homepage.listener.VideoGirlScrollListener;
import app.config.AlgDataReporter;
import app.live.request.BannerRequest;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.common.http.HttpManager;
import com.app.homepage.R;
import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabBaseFragment;

public class VideoGirlFragment extends HomeTabBaseFragment {
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public GenderVideoListAdapter adapter;
    public VideoListLoader dataCache = new VideoListLoader();
    public TextView emptyView;
    public int tabPosition = 0;
    /**
     * Keys this tab's data in HomePageDataMgr and VideoListLoader, and is passed to the player and
     * reports.
     */
    public int tabId = 108;
    /**
     * Makes the banner request go out once per fragment instance, not on every refresh.
     */
    public boolean requested = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained rootView is returned as is, so views, listeners and the loader registration
        // are set up only once.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fra_video_girl, container, false);

            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            if (refreshLayout instanceof MySwipeRefreshLayout) {
                ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
                ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
            }
            refreshLayout.setOnRefreshListener(new VideoGirlRefreshListener(this));

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            adapter = new GenderVideoListAdapter(activity, tabId);
            adapter.setVisibilityPolicy(tabShowingChecker);
            adapter.setOnItemClickListener(itemListener);
            // The key built here must match the one used in onDestroy, or the adapter stays
            // registered.
            dataCache.addListener(CommonStrings.appendToString(new StringBuilder(), tabId, ""),adapter);

            recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
            recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11f)));
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new VideoGirlScrollListener(this));

            emptyView = (TextView) rootView.findViewById(R.id.video_new_on_result);
        }

        return rootView;
    }

    @Override
    public RecyclerView.Adapter getAdapter(){
        return adapter;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout(){
        return refreshLayout;
    }

    @Override
    public void setupData() {
        tag = "VideoGirlFragment";
    }

    @Override
    public void requestData(){
        // Deferred through the refresh layout's message queue instead of running inline.
        refreshLayout.post(new VideoGirlRefreshTask(this));
    }

    @Override
    public void onLoadFinished(){
        // The empty view shows when there are no items or the only item is a type-1020 banner: a
        // list holding just a banner shows it, and a banner plus one video hides it.
        if(adapter.getItemCount() == 0 || (adapter.getItemCount() == 1 && adapter.getData().size() > 0 && adapter.getData().get(0).type == 1020)){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    public static void runLoadData(VideoGirlFragment fragment){
        fragment.loadData2();
    }

    public static boolean isLoading(VideoGirlFragment fragment){
        return fragment.refreshing;
    }

    public static Activity getHostActivity(VideoGirlFragment fragment){
        return fragment.activity;
    }

    public final void loadData2(){
        // Always reloads from the first page; only the banner request is one-time.
        fetchPage(true);
        if(!requested) {
            requested = true;
            //获取广告
            BannerRequest request = new BannerRequest(6,new BannerLoadCallback(this));
            HttpManager.getInstance().send(request);
        }
    }
    @Override
    public boolean shouldRecordStartup(){
        return true;
    }

    @Override
    public String getPageName(){
        return "home_girl";
    }

    @Override
    public void onTrackerReady(AlgDataReporter tracker){
        if(recyclerView != null && adapter != null) {
            tracker.reportListImpression(tabPosition, recyclerView, adapter.getData(), "VideoGirlFragment");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            // The same impressions are reported a second time under the type-tagged tab key.
            tracker.reportListImpressionWithType((byte) 1, CommonStrings.appendToString(new StringBuilder(), tabId, ""), tabPosition, recyclerView, adapter.getData(), 108,(byte) 0, "VideoGirlFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void refreshItems(int tabIndex) {
        if(adapter!=null) {
            adapter.onItemChanged(tabIndex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dataCache != null){
            dataCache.removeListener(CommonStrings.appendToString(new StringBuilder(), tabId, ""),adapter);
            // Shared data is cleared only when no other listener still watches this tab key and no
            // saved state is kept, so another live instance keeps its list.
            if(VideoListLoader.getListeners("" + tabId) == null && adapter != null && !savedState){
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        }
        if (messageHandler2 != null) {
            // Drops pending load results so none are handled after destroy.
            messageHandler2.removeCallbacksAndMessages(null);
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
    public void refreshData(boolean refresh) {
        // Does nothing before the views exist or while the spinner already shows; refresh=true
        // also jumps back to the top.
        if(recyclerView != null && refreshLayout != null && !refreshLayout.isRefreshing()) {
            if(refresh) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.setRefreshing(true);
            loadData2();
        }
    }

    public final void fetchPage(boolean refresh) {
        // A failed login check skips the fetch without setting the refreshing flag.
        if (!checkLoginStatus()) {
            return;
        }

        // Blocks overlapping fetches; the flag is set before the asynchronous load starts.
        if (refreshing) {
            return;
        }
        refreshing = true;

        if (refresh) {
            // Marks the tab's cache state only for refreshes, before the load begins.
            HomePageDataMgr.Holder.INSTANCE.setCacheState("" + tabId, 1);
        }

        HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
        // The start index comes from the data manager's state for this tab key, and up to 30 items
        // are requested from it.
        int startIndex = CommonStrings.getStartIndex(new StringBuilder(), tabId, "", dataMgr);
        int pageCount = 30;
        dataCache.loadRecommendedVideos(messageHandler2, refresh, startIndex, pageCount, 0, CommonStrings.appendToString(new StringBuilder(), tabId, ""));
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    public AbsRecyclerViewAdapter.ItemClickListener itemListener = new AbsRecyclerViewAdapter.ItemClickListener() {
        @Override
        public void onItemClick(VideoDataInfo videoDataInfo, Bitmap shotBmp, int position) {
            // Gets the shared dataCache so the player works from the same loaded list; the launch
            // runs even when videoDataInfo is null.
            LiveVideoPlayerFragment.launchPlayer(VideoGirlFragment.getHostActivity(VideoGirlFragment.this), videoDataInfo, dataCache, shotBmp, tabId, -1, (byte) 108, (byte) 108);
            if(videoDataInfo != null) {
                // The click impression is reported only when there is video data.
                byte recallType = getTracker().resolveReportType(videoDataInfo, (byte) 0);
                getTracker().postItemImpression("VideoGirlFragment", 108 , videoDataInfo.getVid()
                        , videoDataInfo.getUserId(), AlgDataReporter.calcImpressionPosition("" + tabId, position)
                        , (byte) 2, AlgDataReporter.getVideoRank(videoDataInfo), AlgDataReporter.getVideoId(videoDataInfo), recallType,(byte) 2);
            }
        }
    };

    public Handler messageHandler2 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after the host activity is gone are ignored.
            if (!isActivityAlive()) {
                return;
            }
            switch (msg.what){
                // Only message 101 is handled; other message codes are dropped.
                case 101:{
                    handleUIChange(msg);
                    break;
                }
            }
        }
    };
}
