/*
 * Loading starts when requestData or refreshData posts a PKVideoRefreshRunnable to the refresh
 * layout, after which queryData calls the loader with this fragment's handler and message code
 * 101. The handler forwards only that code to handleUIChange, and only while the activity is
 * alive. Each view creation registers a new adapter with a new loader under typeId as a string. A
 * base-class refreshing flag blocks overlapping queries, and a static instance count together with
 * the loader's listener lookup decides when onDestroy may clear the shared cache.
 */
package com.app.user.social.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AlgDataReporter;
import app.context.AppState;
import app.feed.VideoListLoader;
import app.social.listener.PKVideoItemClickListener;
import app.social.listener.PKVideoRefreshListener;
import app.social.listener.PKVideoRefreshRunnable;
import app.social.listener.PKVideoScrollListener;
import app.util.ToastUtils;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.adapter.SocialPKVideoAdapter;

/**
 * Single-column video list for typeId, paged through VideoListLoader's queryPkList and the shared
 * HomePageDataMgr cache.
 */
public class PKVideoListFra extends HomeTabChildBaseFragment {
    public VideoListLoader dataQuery;
    /**
     * Shared by every instance of this class; onDestroy clears the adapter cache only once the
     * count falls back to 0.
     */
    public static int instanceCount = 0;
    public RecyclerView listView;
    public SocialPKVideoAdapter adapter;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    // data type id, also used as the loader and cache key
    public int typeId = 69;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Late messages are dropped once the activity is gone, before any view is touched.
            if(!isActivityAlive()){
                return;
            }
            // 101 is the message code queryData hands to the loader; other codes are ignored.
            if (msg.what == 101) {
                handleUIChange(msg);
            }
        }
    };

    /**
     * Static wrappers that start a head reload and read the in-flight flag for a given fragment.
     */
    public static void refreshFromHead(PKVideoListFra fra) {
        fra.queryData(true);
    }

    public static boolean isQuerying(PKVideoListFra fra) {
        return fra.refreshing;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupData() {
        tag = "PKVideoListFra";
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        // With zero items the empty view is shown; otherwise it is hidden.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestData() {
        // Posted to the refresh layout's queue instead of querying inline.
        refreshLayout.post(new PKVideoRefreshRunnable(this));
    }

    @Override
    public void clearCache() {
        ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, 0);
    }

    @Override
    public void refreshItems(int pos) {
        if (adapter != null) {
            adapter.onItemChanged(pos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root keeps the same RecyclerView, so the scroll listener is added only for a
        // new root to avoid stacking duplicates; this list gets no item decoration.
        boolean newRoot = rootView == null;
        if (newRoot) {
            rootView = inflater.inflate(R.layout.fra_pkvideo_layout, container, false);
        }
        listView = rootView.findViewById(R.id.pk_video_list);
        emptyView = rootView.findViewById(R.id.pk_video_empty);
        refreshLayout = rootView.findViewById(R.id.pk_video_refresh);
        // Needs both the old loader and the old adapter; on the first creation both are null and
        // the step is skipped.
        if (dataQuery != null && adapter != null) {
            dataQuery.removeListener(typeId + "", adapter);
        }
        adapter = new SocialPKVideoAdapter(getActivity());
        adapter.setVisibilityPolicy(tabShowingChecker);
        adapter.setOnItemClickListener(new PKVideoItemClickListener(this));
        dataQuery = new VideoListLoader();
        dataQuery.addListener(typeId + "", adapter);
        // One span, so each item fills a whole row.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        listView.setItemAnimator(null);
        listView.setAdapter(adapter);
        // setOnRefreshListener replaces the earlier listener, so rebinding it on each view
        // creation does not stack listeners.
        refreshLayout.setOnRefreshListener(new PKVideoRefreshListener(this));
        if (newRoot) {
            listView.addOnScrollListener(new PKVideoScrollListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lowered before the check below, so a count of 0 means this was the last live instance.
        instanceCount--;
        if (dataQuery != null) {
            dataQuery.removeListener(typeId + "", adapter);
            // The cache is cleared only when no listener remains for this typeId, no other
            // instance is alive, and state was not saved.
            if (VideoListLoader.getListeners("" + typeId) == null && adapter != null &&
                    instanceCount == 0 && !savedState) {
                adapter.clearCache();
                adapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            // A null token drops every pending callback and message, including queued 101 replies.
            handler.removeCallbacksAndMessages(null);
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
    public void refreshData(boolean forceScrollToHead) {
        // Ignored while views are missing or a refresh is already shown; a forced call scrolls to
        // the top before posting.
        if (listView == null || refreshLayout == null || refreshLayout.isRefreshing()) return;
        if (forceScrollToHead) listView.scrollToPosition(0);
        refreshLayout.post(new PKVideoRefreshRunnable(this));
    }

    public final void queryData(boolean bFromHead) {
        // No query runs without a passing login check or while one is in flight; the flag is set
        // before calling the loader.
        if (!checkLoginStatus()) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (bFromHead) {
            // A head load stores cache state 1 for this key before reading it back for the call; a
            // paged load passes the stored state unchanged.
            HomePageDataMgr.Holder.INSTANCE.setCacheState(typeId + "", 1);
        }
        dataQuery.queryPkList(2, handler,bFromHead, HomePageDataMgr.Holder.INSTANCE
                .getCacheState(typeId + ""), 30, typeId + "", 101, loadCallback);
        System.currentTimeMillis();
    }

    @Override
    public void handleUIChange(Message msg) {
        super.handleUIChange(msg);
    }

    @Override
    public void onMessage(Message msg) {
        handleUIChange(msg);
    }

    @Override
    public void onTrackerReady(AlgDataReporter algDataReporter) {
        // Runs only after onCreateView has built the list and adapter; the second report tags
        // impressions with typeId.
        if (listView != null && adapter != null) {
            algDataReporter.reportListImpression(listView.getScrollState(), listView , adapter.getData(), "PKVideoListFra");
            algDataReporter.reportListImpressionWithType((byte) 1, typeId + "", listView.getScrollState(), listView, adapter.getData(), 105,
                    (byte) 0, "PKVideoListFra");
        }
    }
}
