/*
 * Shows a two-column staggered grid of videos for one topic, with pull-to-refresh and an
 * empty-state view. newInstance stores the page type, topic id and source byte as arguments;
 * onCreate reads them back and builds listKey, which keys both the adapter's registration with
 * VideoListLoader and the cache state kept in HomePageDataMgr. loadData asks the loader to query
 * and hands it the main-looper handler; messages with what 111 reach handleUIChange, which passes
 * head-load results to the host activity and reports event 102 on type-1 pages. The refreshing
 * flag blocks overlapping loads, and onDestroy reports exposure, unregisters the adapter and drops
 * queued messages.
 */
package com.app.user.topic.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log2.CommonStrings;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.feed.VideoListLoader;
import app.user.topic.fragment.listener.TopicVideoClickListener;
import app.user.topic.fragment.listener.TopicVideoRefreshListener;
import app.user.topic.fragment.listener.TopicVideoRefreshTask;
import app.user.topic.fragment.listener.TopicVideoScrollListener;
import topic.listener.TopicClickListener;
import app.user.topic.model.TopicInfo;
import app.user.topic.model.TopicSummary;
import topic.util.TopicUtils;
import app.config.AlgDataReporter;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.StaggeredFeatureItemOffsetDecoration;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.topic.adapter.TopicDetailVideoListAdapter;
import com.app.view.CommonEmptyLayout;

import java.util.Map;

public class TopicDetailVideoListFragment
        extends HomeTabChildBaseFragment {
    public TopicDetailVideoListAdapter adapter;
    public CommonEmptyLayout emptyLayout;
    /**
     * Set in onCreate; setUserVisibleHint reports nothing until it is true, because that call can
     * arrive before onCreate.
     */
    public boolean created;
    public VideoListLoader dataLoader = new VideoListLoader();
    public RecyclerView recyclerView;
    /**
     * Runs on the main thread and forwards only messages with what 111, and only while the
     * activity is alive; loadData passes it to the loader so results are delivered here.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null && TopicDetailVideoListFragment.this.isActivityAlive() && message.what == 111) {
                TopicDetailVideoListFragment.this.handleUIChange(message);
            }
        }
    };
    /**
     * Topic id, an underscore and this instance's hash, e.g. topic "42" gives "42_" followed by
     * the hash, so two fragments for the same topic get different keys in practice.
     */
    public String listKey;
    public byte pageFlag;
    public String topicId;
    /**
     * Selects which events are reported: type 1 reports 102 and 104, type 2 reports 103 when the
     * page becomes visible.
     */
    public int pageType;
    public byte pageFrom;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set only when the attached activity implements TopicClickListener; otherwise it stays null
     * and topic results are not forwarded.
     */
    public TopicClickListener listener;

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void setupData() {
        this.tag = "TopicDetailVideoListFra";
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    /**
     * The empty view is shown when the adapter is missing or has zero items, and hidden otherwise;
     * its text is reset on every call.
     */
    @Override
    public void onLoadFinished() {
        CommonEmptyLayout commonEmptyLayout = this.emptyLayout;
        if (commonEmptyLayout == null) return;
        TopicDetailVideoListAdapter topicDetailVideoListAdapter = this.adapter;
        boolean hasItems = topicDetailVideoListAdapter != null && topicDetailVideoListAdapter.getItemCount() > 0;
        this.emptyLayout.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        this.emptyLayout.setText(AppState.application.getString(R.string.home_empty_tip));
    }

    public static boolean isRefreshing(TopicDetailVideoListFragment topicDetailVideoListFragment) {
        return topicDetailVideoListFragment.refreshing;
    }

    public static boolean checkLogin(TopicDetailVideoListFragment topicDetailVideoListFragment) {
        return topicDetailVideoListFragment.showLoginDialogIfNeeded();
    }

    /**
     * Same steps as requestData, reachable through a static call.
     */
    public static void reload(TopicDetailVideoListFragment topicDetailVideoListFragment) {
        topicDetailVideoListFragment.loadData(true);
        topicDetailVideoListFragment.reportExposure();
        TopicDetailVideoListAdapter topicDetailVideoListAdapter = topicDetailVideoListFragment.adapter;
        if (topicDetailVideoListAdapter == null) return;
        topicDetailVideoListAdapter.clearCountMap();
    }

    @Override
    public void requestData() {
        // Starts a head load, then reports the exposures counted so far, then clears the count
        // map; reporting must come before clearing or those counts are lost.
        this.loadData(true);
        this.reportExposure();
        TopicDetailVideoListAdapter topicDetailVideoListAdapter = this.adapter;
        if (topicDetailVideoListAdapter == null) return;
        topicDetailVideoListAdapter.clearCountMap();
    }

    // Reports event 104 for every item counted by the adapter on the type-1 page
    public final void reportExposure() {
        TopicDetailVideoListAdapter topicDetailVideoListAdapter = this.adapter;
        if (topicDetailVideoListAdapter == null) return;
        for (Map.Entry<Integer, TopicSummary> entry : topicDetailVideoListAdapter.getCountMap().entrySet()) {
            Integer position = entry.getKey();
            TopicSummary summary = entry.getValue();
            String topicName = summary.topicName;
            String imageUrl = summary.imageUrl;
            int count = summary.count;
            // Entries with an empty topic name are skipped, and nothing at all is reported unless
            // the page type is 1.
            if (this.pageType == 1 && !TextUtils.isEmpty(topicName)) {
                TopicUtils.reportTopicDetailsEvent(104, this.topicId, topicName, position.intValue(), count, imageUrl, this.pageFrom);
            }
        }
    }

    @Override
    public void refreshItems(int position) {
        this.adapter.onItemChanged(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof TopicClickListener)) return;
        this.listener = (TopicClickListener) activity;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        RecyclerView.Adapter recyclerAdapter = this.adapter;
        if (recyclerAdapter == null) return;
        // Rebinds every item after a configuration change; nothing happens before the view has
        // built the adapter.
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.created = true;
        Bundle arguments = this.getArguments();
        // Without arguments the fields keep their defaults, so pageType stays 0, topicId null and
        // listKey null.
        if (arguments == null) return;
        this.pageType = arguments.getInt("page_type");
        this.topicId = arguments.getString("topic_id");
        arguments.getString("topic_name");
        this.pageFrom = arguments.getByte("page_from");
        this.listKey = this.topicId + "_" + this.hashCode();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The view tree is built once per fragment; later calls return the same rootView without
        // creating a new adapter or listeners.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_topic_video, viewGroup, false);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.topic_recylerview);
            this.adapter = new TopicDetailVideoListAdapter(this.activity, this.listKey);
            this.adapter.setOnItemClickListener(new TopicVideoClickListener(this));
            // Registers the adapter with the loader under a key built from listKey; onDestroy
            // removes it using listKey.
            this.dataLoader.addListener(CommonStrings.concatToBuilder(new StringBuilder(), this.listKey, ""), this.adapter);
            // Two vertical columns (1 is StaggeredGridLayoutManager.VERTICAL), and gap strategy 0
            // is GAP_HANDLING_NONE, so items are not moved between spans to fill gaps.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
            layoutManager.setGapStrategy(0);
            this.recyclerView.setLayoutManager(layoutManager);
            // With no item animator, inserted and changed items appear without animation.
            this.recyclerView.setItemAnimator(null);
            this.recyclerView.addItemDecoration(new StaggeredFeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(16.0f), ScreenUtils2.dpToPx(16.0f)));
            this.recyclerView.setAdapter(this.adapter);
            this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.refresh_layout);
            SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
            // Only MySwipeRefreshLayout receives setRefreshEnable; the refresh listener below is
            // installed on any SwipeRefreshLayout.
            if (swipeRefreshLayout instanceof MySwipeRefreshLayout) {
                ((MySwipeRefreshLayout) swipeRefreshLayout).setRefreshEnable(true);
                this.refreshLayout.setEnabled(true);
            }
            this.refreshLayout.setOnRefreshListener(new TopicVideoRefreshListener(this));
            // The task is queued on the layout's message queue, so it runs after onCreateView has
            // returned rather than during it.
            this.refreshLayout.post(new TopicVideoRefreshTask(this));
            this.recyclerView.addOnScrollListener(new TopicVideoScrollListener(this));
            this.emptyLayout = (CommonEmptyLayout) this.rootView.findViewById(R.id.video_empty);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exposures still counted at destruction are reported before the adapter is unregistered.
        this.reportExposure();
        VideoListLoader videoListLoader = this.dataLoader;
        if (videoListLoader != null) {
            videoListLoader.removeListener(this.listKey, this.adapter);
            // Only when no listener remains under this key is the adapter's data refreshed and the
            // grid redrawn.
            if (VideoListLoader.getListeners(this.listKey) == null) {
                TopicDetailVideoListAdapter topicDetailVideoListAdapter = this.adapter;
                if (topicDetailVideoListAdapter != null) {
                    topicDetailVideoListAdapter.refreshData();
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        Handler messageHandler = this.handler;
        if (messageHandler != null) {
            // A null token removes every pending callback and message, so no queued what-111
            // result reaches handleUIChange after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TopicDetailVideoListAdapter topicDetailVideoListAdapter = this.adapter;
        if (topicDetailVideoListAdapter == null) return;
        // rootView is kept, so a view recreated later reuses the same grid and adapter.
        topicDetailVideoListAdapter.refreshData();
    }

    public void setRefreshEnabled(boolean enabled) {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout == null) return;
        // While the spinner is showing, requests to change the enabled state are ignored.
        if (swipeRefreshLayout.isRefreshing()) return;
        this.refreshLayout.setEnabled(enabled);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!this.created) return;
        // Only type-2 pages report event 103, on each change to visible, with "0" and zero
        // placeholders for the name, position, count and image.
        if (visible && this.pageType == 2) {
            TopicUtils.reportTopicDetailsEvent(103, this.topicId, "0", 0, 0, "0", this.pageFrom);
        }
    }

    public final void loadData(boolean fromHead) {
        // A call made while a load is running returns at once and is not queued; the flag is
        // inherited from the base fragment.
        if (this.refreshing) return;
        this.refreshing = true;
        if (fromHead) {
            SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            // A head load first writes cache state 1 for this key, so the read below passes 1 to
            // the query; a load that is not from the head passes whatever state is already stored.
            HomePageDataMgr.Holder.INSTANCE.setCacheState(this.listKey, 1);
        }
        int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState(this.listKey);
        // The result arrives later as a message on handler and is handled in handleUIChange.
        this.dataLoader.queryTopicVideo(this.handler, fromHead, this.topicId, cacheState, this.pageType, this.listKey, this.loadCallback);
    }

    /**
     * The argument keys written here are the ones onCreate reads; topic_name is stored as well.
     */
    public static TopicDetailVideoListFragment newInstance(int pageType, String topicId, String topicName, byte pageFrom) {
        TopicDetailVideoListFragment topicDetailVideoListFragment = new TopicDetailVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", pageType);
        bundle.putString("topic_id", topicId);
        bundle.putString("topic_name", topicName);
        bundle.putByte("page_from", pageFrom);
        topicDetailVideoListFragment.setArguments(bundle);
        return topicDetailVideoListFragment;
    }

    @Override
    public void onMessage(Message message) {
        // Messages delivered through the base class take the same path as those arriving on
        // handler.
        this.handleUIChange(message);
    }

    @Override
    public void onTrackerReady(AlgDataReporter algDataReporter) {
        RecyclerView view = this.recyclerView;
        // Both impression reports need the grid and adapter, so nothing is reported before the
        // view exists.
        if (view != null && this.adapter != null) {
            algDataReporter.reportListImpression(view.getScrollState(), this.recyclerView, this.adapter.getData(), "TopicDetailVideoListFra");
            HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
            algDataReporter.reportListImpressionWithType((byte) 1, CommonStrings.concatToBuilder(new StringBuilder(), this.listKey, ""), this.recyclerView.getScrollState(), this.recyclerView, this.adapter.getData(), 1, (byte) 0,
                    "TopicDetailVideoListFra");
        }
    }

    @Override
    public void handleUIChange(Message message) {
        super.handleUIChange(message);
        if (message != null) {
            Object obj = message.obj;
            if (obj instanceof VideoListLoader.LoadResult) {
                VideoListLoader.LoadResult loadResult = (VideoListLoader.LoadResult) obj;
                Object data = loadResult.data;
                if (data instanceof TopicInfo) {
                    TopicClickListener topicClickListener = this.listener;
                    // Only head-load results reach the host; a TopicInfo is passed as is, and any
                    // other payload is passed as null.
                    if (topicClickListener != null && loadResult.fromHead) {
                        topicClickListener.onTopicSelected((TopicInfo) data);
                    }
                } else {
                    TopicClickListener topicClickListener = this.listener;
                    if (topicClickListener != null && loadResult.fromHead) {
                        topicClickListener.onTopicSelected(null);
                    }
                }
            }
        }
        // Event 102 is reported after every message on type-1 pages, including null messages and
        // payloads that are not a LoadResult.
        if (this.pageType == 1) {
            TopicUtils.reportTopicDetailsEvent(102, this.topicId, "0", 0, 0, "0", this.pageFrom);
        }
    }
}
