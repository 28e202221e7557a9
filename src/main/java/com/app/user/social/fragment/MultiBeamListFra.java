/*
 * Shows a two-column grid of video items for typeId, fed by a VideoListLoader that notifies the
 * adapter registered under typeId as a string. Loads start from requestData or refreshData, which
 * post a MultiBeamRefreshRunnable to the refresh layout, and queryData then calls queryPkListV2
 * with this fragment's handler and message code 101. The handler forwards only that code to
 * handleUIChange, and only while the activity is alive. A base-class refreshing flag keeps
 * overlapping queries out, and a static instance count decides when onDestroy may empty the shared
 * cache.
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
import app.net.callback.ScreenUtils2;
import app.social.listener.MultiBeamItemClickListener;
import app.social.listener.MultiBeamRefreshListener;
import app.social.listener.MultiBeamRefreshRunnable;
import app.social.listener.MultiBeamScrollListener;
import app.util.ToastUtils;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.adapter.SocialBeamVideoAdapter;
import com.ralviria.recordlib.service.util.LogHelper;

public class MultiBeamListFra extends HomeTabChildBaseFragment {
    public VideoListLoader dataQuery;
    /**
     * Shared by every instance of this class: raised in onCreate, lowered in onDestroy, and the
     * cache is cleared only once it is back to 0.
     */
    public static int instanceCount = 0;
    public RecyclerView listView;
    public SocialBeamVideoAdapter adapter;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    // data type id, also used as the loader and cache key
    public int typeId = 70;

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone are dropped before any view is
            // touched.
            if(!isActivityAlive()){
                return;
            }
            // 101 matches the message code queryData passes to the loader; any other code is
            // ignored.
            if (msg.what == 101) {
                handleUIChange(msg);
            }
        }
    };

    /**
     * Static wrappers that start a head reload and read the in-flight flag for a given fragment.
     */
    public static void refreshFromHead(MultiBeamListFra fra) {
        fra.queryData(true);
    }

    public static boolean isQuerying(MultiBeamListFra fra) {
        return fra.refreshing;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setupData() {
        tag = "MultiBeamListFra";
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLoadFinished() {
        // With zero adapter items the empty view is shown; otherwise it is hidden.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestData() {
        LogHelper.d("MultiBeamListFra", "initData");
        // Posted to the refresh layout's message queue instead of being run inline.
        refreshLayout.post(new MultiBeamRefreshRunnable(this));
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
        // rootView outlives view recreation, and a reused root keeps the same RecyclerView with
        // its decoration and scroll listener, so those are added only for a new root to avoid
        // stacking duplicates.
        boolean newRoot = rootView == null;
        if (newRoot) {
            rootView = inflater.inflate(R.layout.fra_pkvideo_layout, container, false);
        }
        listView = rootView.findViewById(R.id.pk_video_list);
        emptyView = rootView.findViewById(R.id.pk_video_empty);
        refreshLayout = rootView.findViewById(R.id.pk_video_refresh);
        // The old adapter is unregistered from the old loader before both are replaced, so the old
        // loader stops notifying an adapter that is no longer shown.
        if (dataQuery != null) {
            dataQuery.removeListener(typeId + "", adapter);
        }
        adapter = new SocialBeamVideoAdapter(getContext());
        adapter.setVisibilityPolicy(tabShowingChecker);
        adapter.setOnItemClickListener(new MultiBeamItemClickListener(this));
        dataQuery = new VideoListLoader();
        dataQuery.addListener(typeId + "", adapter);
        // Two spans; the decoration gets the same span count and an 11 dp gap converted to pixels.
        listView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        listView.setItemAnimator(null);
        if (newRoot) {
            listView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0f)));
        }
        listView.setAdapter(adapter);
        // setOnRefreshListener replaces any earlier listener, so it needs no newRoot guard.
        refreshLayout.setOnRefreshListener(new MultiBeamRefreshListener(this));
        if (newRoot) {
            listView.addOnScrollListener(new MultiBeamScrollListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Decremented first, so the check below can tell whether this was the last instance.
        instanceCount--;
        if (dataQuery != null) {
            dataQuery.removeListener(typeId + "", adapter);
            // The adapter cache is cleared only when the loader has no listener left for this
            // typeId, this was the last instance, and the base class did not save state.
            if (VideoListLoader.getListeners("" + typeId) == null && adapter != null &&
                    instanceCount == 0 && !savedState) {
                adapter.clearCache();
                adapter.notifyDataSetChanged();
            }
        }
        if (handler != null) {
            // A null token removes every pending callback and message, so no queued 101 reply
            // reaches a destroyed fragment.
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

        // Skipped while views are missing or a refresh spinner is already showing.
        if (listView == null || refreshLayout == null || refreshLayout.isRefreshing()) return;
        if (forceScrollToHead) listView.scrollToPosition(0);
        LogHelper.d("MultiBeamListFra", "initData");
        refreshLayout.post(new MultiBeamRefreshRunnable(this));
    }

    public final void queryData(boolean bFromHead) {
        LogHelper.d("MultiBeamListFra", "continueQuery bFromHead = " + bFromHead + ", mbQuerying = " + refreshing);
        // Nothing is queried unless the login check passes and no query is in flight; the flag is
        // set before the loader call, so any later call is refused until it is cleared.
        if (!checkLoginStatus()) {
            return;
        }
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (bFromHead) {
            // A head load first stores cache state 1 for this key and then reads it back as the
            // argument; a paged load passes whatever state is stored.
            HomePageDataMgr.Holder.INSTANCE.setCacheState(typeId + "", 1);
        }
        dataQuery.queryPkListV2(2, handler, bFromHead, HomePageDataMgr.Holder.INSTANCE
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
        // Both reports need the list and adapter, which exist only after onCreateView; the second
        // one tags the impressions with typeId.
        if (listView != null && adapter != null) {
            algDataReporter.reportListImpression(listView.getScrollState(), listView , adapter.getData(), "MultiBeamListFra");
            algDataReporter.reportListImpressionWithType((byte) 1, typeId + "", listView.getScrollState(), listView, adapter.getData(), 102,
                    (byte) 0, "MultiBeamListFra");
        }
    }
}
