/*
 * Shows a two-column grid of videos for list 66, loaded through VideoListLoader and refreshed by
 * pull and on resume. A load sets isLoading and asks the loader to post message 101 to
 * messageHandler. The handler then clears the flag, tells the adapter how the load went and
 * toggles the empty view. The adapter is registered with the loader under the list key, and the
 * static instanceCount lets the last destroyed instance clear the adapter's data once no listener
 * is left for the list.
 */
package com.torrovex.video.chat.vcall.sevencontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log2.CommonStrings;
import app.feed.VideoListLoader;
import app.config.AlgDataReporter;
import app.net.callback.ScreenUtils2;
import chat.vcall.cheezbeam.room.SevenVideoItemClickListener;
import chat.vcall.cheezbeam.room.SevenVideoRefreshListener;
import chat.vcall.cheezbeam.room.SevenVideoRefreshRunnable;
import chat.vcall.cheezbeam.room.SevenVideoScrollListener;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.user.account.MySwipeRefreshLayout;
import com.joyinme.cheezlive.R;

public class SevenVcallVideoListActivity extends PostALGBaseActivity {
    public ImageView backButton;
    public SevenVcallVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyView;
    public boolean hasMore = true;
    public int listId = 66;
    public boolean isLoading = false;
    public RecyclerView recyclerView;
    public AlgDataReporter exposureTracker = new AlgDataReporter();
    public TextView titleText;
    public VideoListLoader dataRequester;
    public int pendingCount;

    /**
     * A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, because Android will not
     * start an activity from it without a task.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SevenVcallVideoListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns at once while a request is in flight, so overlapping calls collapse into one;
     * isLoading is cleared only when message 101 arrives. A forced refresh first sets the list's
     * cache state to 1 before the query is sent.
     */
    public final void loadVideoList(boolean forceRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        if (forceRefresh) {
            HomePageDataMgr.Holder.INSTANCE.setCacheState("" + listId, 1);
        }
        int pageSize = CommonStrings.appendKeyIndex(new StringBuilder(), listId, "", HomePageDataMgr.Holder.INSTANCE);
        dataRequester.queryPkListV2(1, messageHandler, forceRefresh, pageSize, 30,
                CommonStrings.appendKey(new StringBuilder(), listId, ""), 101, null);
        // The time is stamped when the request is sent, not when it completes, and onResume
        // measures its 30-second interval from it.
        lastRefreshTime = System.currentTimeMillis();
    }

    public Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is finishing or destroyed are dropped, so no
            // view is touched.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case 101: {
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                    VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
                    // Code 1 means success: the adapter is told 1 and hasMore takes the page flag.
                    // Any other code shows a toast, tells the adapter 2 and leaves hasMore
                    // unchanged.
                    if (result.code == 1) {
                        adapter.onItemChanged(1);
                        hasMore = result.hasNextPage;
                        adapter.notifyDataSetChanged();
                    } else {
                        SevenVcallVideoListActivity.this.showToastRes(R.string.network_unstable);
                        adapter.onItemChanged(2);
                        adapter.notifyDataSetChanged();
                    }
                    // 显示空页面
                    if (adapter.getItemCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    scheduleRefresh(true);
                }
                break;
            }
        }
    };

    public long lastRefreshTime;

    public static int instanceCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Counts each live instance so that onDestroy can tell when the last one goes.
        instanceCount++;

        setContentView(R.layout.activity_ninevcall_videolist_2);
        dataRequester = new VideoListLoader();
        titleText = (TextView) findViewById(R.id.gender_title);
        titleText.setText(R.string.multi_beam);
        recyclerView = (RecyclerView) findViewById(R.id.gender_video_recylerview);
        backButton = (ImageView) findViewById(R.id.gender_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new SevenVcallVideoListAdapter(this);
        adapter.setOnItemClickListener(new SevenVideoItemClickListener(this));
        // The adapter itself is the loader's listener for this list key, and onDestroy removes it
        // with the same key.
        dataRequester.addListener(CommonStrings.appendKey(new StringBuilder(), listId, ""), adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // 关闭item 刷新动画
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0F)));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.gender_video_refresh);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout) refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout) refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new SevenVideoRefreshListener(this));
        // The runnable is posted rather than run now, so it runs only after onCreate has returned.
        refreshLayout.post(new SevenVideoRefreshRunnable(this));
        recyclerView.addOnScrollListener(new SevenVideoScrollListener(this));
        emptyView = (TextView) findViewById(R.id.video_empty);
    }

    @Override
    public void initViews() {
        this.outputPath = "SevenVcallVideoListAct";
    }

    @Override
    public void onSessionReady(AlgDataReporter session) {
        if (null != recyclerView && adapter != null) {
            session.reportListImpression(recyclerView.getScrollState(), recyclerView, adapter.getData(), "SevenVcallVideoListAct");
            session.reportListImpressionWithType((byte) 1, CommonStrings.appendKey(new StringBuilder(), listId, ""), recyclerView.getScrollState(), recyclerView, adapter.getData(), 101, (byte) 101, "SevenVcallVideoListAct");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (dataRequester != null) {
            dataRequester.removeListener(CommonStrings.appendKey(new StringBuilder(), listId, ""), adapter);
            // Shared adapter data is cleared only when the loader reports no listeners for the
            // list id and this was the last open instance.
            if (VideoListLoader.getListeners("" + listId) == null && adapter != null && instanceCount == 0) {
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        }

        if (messageHandler != null) {
            // Drops any pending message 101 so the handler never runs for this destroyed activity.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long current = System.currentTimeMillis();
        // A zero timestamp means no load has started yet, so the first resume never forces a
        // reload. Example: resuming 45 seconds after the last request gives 45000 > 30000, which
        // shows the spinner and forces a reload; after 20 seconds nothing happens.
        if (lastRefreshTime != 0) {
            long diff = current - lastRefreshTime;
            if (diff > 30 * 1000) {
                refreshLayout.setRefreshing(true);
                loadVideoList(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static void reloadFromActivity(SevenVcallVideoListActivity activity) {
        activity.loadVideoList(true);
    }
}
