/*
 * Shows a one-column, pull-to-refresh list of PK videos for channel 61 and reloads it on demand.
 * loadData asks VideoListLoader for a page, marks the activity as loading and stamps
 * lastRefreshTime. uiHandler takes the result as message 101: it clears the loading flag, sets the
 * adapter's load state and toggles the empty view. The adapter reads its items from the shared
 * HomePageDataMgr store, so the activity only starts loads and redraws. A static activeCount
 * tracks live instances, so the channel cache is dropped only when the last one is destroyed.
 */
package com.app.game.pkgame.ui;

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

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.user.account.MySwipeRefreshLayout;
import com.joyinme.cheezlive.R;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.config.AlgDataReporter;
import app.game.pkgame.listener.VideoItemClickListener;
import app.game.pkgame.listener.VideoListRefreshListener;
import app.game.pkgame.listener.VideoListScrollListener;
import app.game.pkgame.listener.VideoListStartRefresher;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import java.util.ArrayList;

public class PKVideoListActivity extends PostALGBaseActivity {
    public VideoListLoader dataLoader;
    public PKVideoListAdapter adapter;
    /**
     * Starts true before any result arrives and afterwards follows hasNextPage of each successful
     * load; a failed load leaves it unchanged.
     */
    public boolean hasMore = true;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public int pageIndex;
    /**
     * The adapter hardcodes the same "61" string as its own channel, so changing one means
     * changing the other.
     */
    public int channelId = 61;
    /**
     * Set when a query is issued and cleared only in the message 101 branch of uiHandler, so until
     * that message is handled every later loadData call returns at once.
     */
    public boolean loading = false;

    public TextView titleView;

    public TextView emptyView;


    /**
     * The int is narrowed to a byte for the page-from extra, so values outside -128..127 wrap
     * around. A context that is not an Activity, such as an Application, has no task to launch
     * into, so FLAG_ACTIVITY_NEW_TASK is added for it.
     */
    public static void start(Context context, int i) {
        Intent intent = BaseActivity.createIntentWithPageFrom(context, PKVideoListActivity.class, (byte)i);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, PKVideoListActivity.class);
        context.startActivity(intent);
    }

    public AlgDataReporter statsHelper = new AlgDataReporter();

    @Override
    public void initViews() {
        this.outputPath = "PKVideoListActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Incremented here and decremented in onDestroy, so activeCount equals the number of
        // instances created and not yet destroyed.
        activeCount += 1;
        setContentView(R.layout.activity_pk_videolist_2);
        readPageFrom();
        dataLoader = new VideoListLoader();
        titleView = findViewById(R.id.gender_title);
        titleView.setText(R.string.pkgame_host_dialog_title);
        recyclerView = findViewById(R.id.gender_video_recylerview);
        backButton = findViewById(R.id.gender_video_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PKVideoListActivity.this.finish();
            }
        });
        adapter = new PKVideoListAdapter(this);
        adapter.setOnItemClickListener(new VideoItemClickListener(this));
        // The adapter is registered under the key built from channelId; onDestroy removes it with
        // a key built the same way, so both calls must stay in step.
        dataLoader.addListener(CommonStrings.buildChannelKey(new StringBuilder(), this.channelId, ""), this.adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.gender_video_refresh);
        // setRefreshEnable exists only on the custom subclass, hence the type check; a plain
        // SwipeRefreshLayout keeps its defaults.
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout)refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout)refreshLayout).setRefreshEnable(true);
        }
        refreshLayout.setOnRefreshListener(new VideoListRefreshListener(this));
        refreshLayout.post(new VideoListStartRefresher(this));
        recyclerView.addOnScrollListener(new VideoListScrollListener(this));
        emptyView = findViewById(R.id.video_empty);

        //kewlReport

        byte source = this.pageFrom;
        // Page-view event: source carries the pageFrom byte read in readPageFrom, and a missing
        // user id is sent as an empty string instead of null.
        ReportEvent event = new KewlReport("kewl_page_show");
        event.values.put("pagetype", Integer.valueOf(3));
        event.values.put("source", Integer.valueOf(source));
        String userId = UserSession.instance.getUserId();
        event.putSanitizedString("userid2", userId == null ? "" : userId);
        event.flush();

    }

    /**
     * Created while the activity is constructed, so it uses that thread's looper, the main one,
     * and its messages are handled on the UI thread. Messages that arrive after finish or destroy
     * are dropped, so views are not touched after teardown.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing() && !isDestroyed()) {
                switch (msg.what) {
                    // 101 is the message code passed to queryPkList in loadData.
                    case 101:
                    {
                        PKVideoListActivity.this.refreshLayout.setRefreshing(false);
                        PKVideoListActivity.this.loading = false;
                        VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
                        // Code 1 is success: the adapter state becomes 1 and hasMore follows the
                        // result. Any other code shows a toast and sets state 2; that state
                        // reaches VideoLastCard through onBindViewHolder.
                        if (result.code == 1) {
                            PKVideoListActivity.this.adapter.onItemChanged(1);
                            PKVideoListActivity.this.hasMore = result.hasNextPage;
                            PKVideoListActivity.this.adapter.notifyDataSetChanged();
                        } else {
                            PKVideoListActivity.this.showToastRes(R.string.network_unstable);
                            PKVideoListActivity.this.adapter.onItemChanged(2);
                            PKVideoListActivity.this.adapter.notifyDataSetChanged();
                        }

                        // Checked after the redraw, so the empty view follows the shared store for
                        // this channel whether or not this load succeeded.
                        if (PKVideoListActivity.this.adapter.getItemCount() == 0) {
                            PKVideoListActivity.this.emptyView.setVisibility(View.VISIBLE);
                        } else {
                            PKVideoListActivity.this.emptyView.setVisibility(View.GONE);
                        }

                        PKVideoListActivity.this.scheduleRefresh(true);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    public static int activeCount = 0;
    public long lastRefreshTime;

    @Override
    public void onDestroy() {
        super.onDestroy();
        activeCount -= 1;
        if (dataLoader != null) {
            dataLoader.removeListener(CommonStrings.buildChannelKey(new StringBuilder(), this.channelId, ""), adapter);
            // The channel cache is cleared only when getListeners finds nothing for "61" and no
            // other instance is alive. For example, with two lists open, destroying the first
            // leaves activeCount at 1 and the cache intact.
            if (VideoListLoader.getListeners("" + channelId) == null && adapter != null) {
                if (activeCount == 0) {
                    adapter.refreshCache();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (uiHandler != null) {
            // Drops pending messages so no load result reaches handleMessage after destruction.
            uiHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // lastRefreshTime stays 0 until the first loadData, so this check never fires before then.
        // Returning 200000 ms after a load exceeds 180000 and reloads with the spinner shown.
        long time = System.currentTimeMillis();
        // reload when the last load is older than three minutes
        if (lastRefreshTime != 0 && time - lastRefreshTime > 180000L) {
            refreshLayout.setRefreshing(true);
            loadData(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public static void refreshActivity(PKVideoListActivity activity) {
        activity.loadData(true);
    }

    public final void loadData(boolean isRefresh) {
        // A call made while a load is in flight is ignored, refresh or not, so a pull-to-refresh
        // during a page load is dropped.
        if (loading) return;
        loading = true;
        // Only a refresh sets the channel's cache state to 1, and it does so before the page index
        // is read from the same manager.
        if (isRefresh)
            HomePageDataMgr.Holder.INSTANCE.setCacheState("" + channelId, 1);
        int pageIndex = CommonStrings.getChannelPageIndex(new StringBuilder(), this.channelId, "", HomePageDataMgr.Holder.INSTANCE);
        dataLoader.queryPkList(1, uiHandler, isRefresh, pageIndex, 30,
                CommonStrings.buildChannelKey(new StringBuilder(), this.channelId, ""), 101, null);
        // Stamped when the request is issued, not when it completes; onResume measures staleness
        // from this time.
        this.lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onSessionReady(AlgDataReporter algDataReporter) {

        // Runs only once both views and adapter exist; the adapter's list is reported twice, first
        // plainly and then with the channel key and type arguments.
        if (recyclerView != null && adapter != null) {

            algDataReporter.reportListImpression(
                    recyclerView.getScrollState(),
                    recyclerView,
                    adapter.getData(),
                    "PKVideoListActivity"
            );

            HomePageDataMgr.DataType dataType = HomePageDataMgr.DataType.HOME_PAGE;
            String dataKey = CommonStrings.buildChannelKey(new StringBuilder(), this.channelId, "");
            int state = recyclerView.getScrollState();
            ArrayList<HomeDataItem> pkVideoDataList = adapter.getData();

            algDataReporter.reportListImpressionWithType(
                    (byte) 1,
                    dataKey,
                    state,
                    recyclerView,
                    pkVideoDataList,
                    104,
                    (byte) 104,
                    "PKVideoListActivity"
            );
        }

    }
}
