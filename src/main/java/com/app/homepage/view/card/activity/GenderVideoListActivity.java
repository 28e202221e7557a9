/*
 * Shows a two-column, pull-to-refresh grid of videos for a gender value read from the launch
 * intent; 25 picks one set of titles, loaders and banner types, and any other value picks the
 * other. A load goes through the VideoListLoader, whose result arrives as message 101 on
 * uiHandler. That handler updates the adapter, hasMore and the empty view. A static instance count
 * lets onDestroy clear the shared adapter data only when the last instance closes. When pageFrom
 * is 1, it reports the search source and the time between resume and stop.
 */
package com.app.homepage.view.card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.callback.ScreenUtils2;
import app.homepage.card.video.gender.GenderBannerCallback;
import app.homepage.card.video.gender.GenderRefreshListener;
import app.homepage.card.video.gender.GenderRefreshTask;
import app.homepage.card.video.gender.GenderScrollListener;
import app.homepage.card.video.gender.GenderVideoClickListener;
import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.live.request.BannerRequest;
import app.config.AlgDataReporter;

import com.app.common.http.HttpManager;
import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.FeatureItemOffsetDecoration;
import com.app.live.activity.fragment.PostALGBaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.account.MySwipeRefreshLayout;
import com.joyinme.cheezlive.R;

public class GenderVideoListActivity extends PostALGBaseActivity {
    /**
     * Goes up in onCreate and down in onDestroy; zero there means no other instance of this
     * activity is alive.
     */
    public static int instanceCount;

    public ImageView backButton;

    public VideoListLoader videoPresenter;

    public GenderVideoListAdapter adapter;

    public SwipeRefreshLayout refreshLayout;

    public TextView titleView;

    public boolean hasMore = true;
    public int gender;
    /**
     * Stops a second load from starting while one is running; it is cleared when message 101
     * arrives, whether the load succeeded or failed.
     */
    public boolean loading;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Set the first time requestVideos sends a banner request; while it is true, later calls skip
     * the banner request.
     */
    public boolean requesting;
    public long resumeTimeMillis;
    public int scrollPosition;
    public byte pageSize;
    public byte startPage;
    public Handler uiHandler;

    public GenderVideoListActivity() {
        this.gender = 1;
        this.loading = false;
        this.requesting = false;
        this.resumeTimeMillis = System.currentTimeMillis();
        // The no-argument Handler binds to the looper of the thread that constructs the activity,
        // which is the main thread, so handleMessage may touch views.
        this.uiHandler = new Handler() {
            @Override
            public void handleMessage(Message param1Message) {
                super.handleMessage(param1Message);
                // Messages that arrive after the activity is finishing or destroyed are dropped,
                // so they never touch torn-down views.
                if (GenderVideoListActivity.this.isFinishing() || GenderVideoListActivity.this.isDestroyed())
                    return;
                switch (param1Message.what) {
                    // Any message other than 101 returns here, so only load results reach the
                    // empty-view check below.
                    default:
                        return;
                    case 101:
                        GenderVideoListActivity.this.refreshLayout.setRefreshing(false);
                        GenderVideoListActivity.this.loading = false;
                        VideoListLoader.LoadResult loadResult = (VideoListLoader.LoadResult)param1Message.obj;
                        // Code 1 means success: the adapter state becomes 1, hasMore takes the
                        // next-page flag and a refresh is scheduled; any other code shows a
                        // network toast and sets state 2.
                        if (loadResult.code == 1) {
                            GenderVideoListActivity.this.adapter.onItemChanged(1);
                            GenderVideoListActivity.this.hasMore = loadResult.hasNextPage;
                            GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                            GenderVideoListActivity.this.scheduleRefresh(true);
                        } else {
                            GenderVideoListActivity.this.showToastRes(R.string.network_unstable);
                            GenderVideoListActivity.this.adapter.onItemChanged(2);
                            GenderVideoListActivity.this.adapter.notifyDataSetChanged();
                        }
                        break;
                }

                // The empty view shows when there are no items, or when there is exactly one item
                // and the first data entry has type 1020; one item of any other type hides it.
                if (GenderVideoListActivity.this.adapter.getItemCount() == 0 || (GenderVideoListActivity.this.adapter.getItemCount() == 1 &&
                        GenderVideoListActivity.this.adapter.getData().size() > 0 &&
                        GenderVideoListActivity.this.adapter.getData().get(0).type == 1020)) {
                    GenderVideoListActivity.this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                GenderVideoListActivity.this.emptyView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Starts a refresh load and then sends at most one banner request; the banner type is 5 for
     * gender 25 and 6 otherwise, the same mapping onSessionReady uses.
     */
    public static void requestVideos(GenderVideoListActivity param1GenderVideoListActivity) {
        param1GenderVideoListActivity.loadData(true);
        if (!param1GenderVideoListActivity.requesting) {
            param1GenderVideoListActivity.requesting = true;
            int i = (param1GenderVideoListActivity.gender == 25) ? 5 : 6;
            BannerRequest bannerRequest = new BannerRequest(i, new GenderBannerCallback(param1GenderVideoListActivity));
            HttpManager.getInstance().send(bannerRequest);
        }
    }

    /**
     * Returns at once if a load is running. For example, a refresh for gender 25 stores cache
     * state 1 under key "25", reads 1 back and calls queryMoreVideo(handler, true, 1, 30); other
     * genders call loadRecommendedVideos, which also takes pageFrom and the gender key.
     */
    public final void loadData(boolean refresh) {
        if (this.loading)
            return;
        this.loading = true;
        // On a refresh the cache state is set before the start is read, so the start reflects
        // the reset.
        if (refresh)
            HomePageDataMgr.Holder.INSTANCE.setCacheState(this.gender + "", 1);
        int i = HomePageDataMgr.Holder.INSTANCE.getCacheState(this.gender + "");
        if (this.gender == 25) {
            this.videoPresenter.queryMoreVideo(this.uiHandler, refresh, i, 30);
        } else {
            this.videoPresenter.loadRecommendedVideos(this.uiHandler, refresh, i, 30, this.pageFrom, this.gender + "");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding every item after a configuration change lets cells pick up the new
        // configuration.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The count goes up before anything else, which matches the unconditional decrement in
        // onDestroy.
        int i = instanceCount + 1;
        instanceCount = i;
        setContentView(R.layout.activity_gender_videolist_2);
        readPageFrom();
        this.videoPresenter = new FeedLoader();
        // Every start method puts "gender" into the intent, so the extras are present when the
        // activity is launched through them.
        this.gender = getIntent().getExtras().getInt("gender");
        this.pageSize = (byte)((this.gender == 25) ? 16 : 14);
        // This falls back to 0 when the extra is absent, which is the case for start().
        this.startPage = getIntent().getByteExtra("lm_view_start_page", (byte)0);
        this.titleView = this.findViewById(R.id.gender_title);
        this.titleView.setText(getString(this.gender == 25 ? R.string.male_gender_title : R.string.female_gender_title));
        this.recyclerView = this.findViewById(R.id.gender_video_recylerview);
        this.backButton = this.findViewById(R.id.gender_video_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                GenderVideoListActivity.this.finish();
            }
        });
        this.adapter = new GenderVideoListAdapter(this, this.gender);
        this.adapter.setOnItemClickListener(new GenderVideoClickListener(this));
        // The adapter listens to the loader under the gender key; onDestroy removes it with the
        // same key.
        this.videoPresenter.addListener(this.gender + "", this.adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // With no item animator, the full-list notifies made after each load redraw without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.addItemDecoration(new FeatureItemOffsetDecoration(2, ScreenUtils2.dpToPx(11.0F)));
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout = this.findViewById(R.id.gender_video_refresh);
        // Only MySwipeRefreshLayout gets the extra enable calls; a plain SwipeRefreshLayout keeps
        // its defaults.
        if (this.refreshLayout instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout)this.refreshLayout).setEnabled(true);
            ((MySwipeRefreshLayout)this.refreshLayout).setRefreshEnable(true);
        }
        this.refreshLayout.setOnRefreshListener(new GenderRefreshListener(this));
        // Posting the task runs the first refresh from the view's message queue, after onCreate
        // has returned.
        this.refreshLayout.post(new GenderRefreshTask(this));
        this.recyclerView.addOnScrollListener(new GenderScrollListener(this));
        this.emptyView = this.findViewById(R.id.video_empty);
        if (this.pageFrom == 1)
            NotiShowConfig.reportSearchSource(1, "4", "", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (this.videoPresenter != null) {
            this.videoPresenter.removeListener(this.gender + "", this.adapter);
            // Data is cleared only when no listener is left for this gender and no instance
            // remains; for example, when one of two open instances closes, the count drops to 1
            // and the data stays.
            if (VideoListLoader.getListeners(this.gender + "") == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("GenderVideoListActivity :: onDestroy() params:  hashcode = ");
                stringBuilder.append(hashCode());
                stringBuilder.append(" sSelfCount = ");
                stringBuilder.append(instanceCount);
                long l = instanceCount;
                if (this.adapter != null && l == 0) {
                    this.adapter.clearData();
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
        // Removes any pending load results, so nothing queued is delivered to this destroyed
        // instance.
        if (this.uiHandler != null)
            this.uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pageFrom == 1)
            this.resumeTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.pageFrom == 1) {
            // Elapsed time runs from the last resume, or from construction if there was no resume;
            // only a positive value is reported.
            long l = System.currentTimeMillis() - this.resumeTimeMillis;
            if (l > 0L)
                NotiShowConfig.reportSearchTime(5, l);
        }
    }

    @Override
    public void initViews() {
        this.outputPath = "GenderVideoActivity";
    }

    @Override
    public void onSessionReady(AlgDataReporter algDataReporter) {
        // Impressions are reported twice for the current scroll position: once as a plain list,
        // and once with type 5 or 6 under the gender key.
        if (this.recyclerView != null && this.adapter != null) {
            algDataReporter.reportListImpression(this.scrollPosition, this.recyclerView, this.adapter.getData(), "GenderVideoListActivity");
            int i = (this.gender == 25) ? 5 : 6;
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            algDataReporter.reportListImpressionWithType((byte)1, this.gender + "", this.scrollPosition, this.recyclerView, this.adapter
                    .getData(), i, (byte)0, "GenderVideoListActivity");
        }
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when a context that is not an Activity starts an
     * activity, so the flag is added only in that case.
     */
    public static void start(Context context, int gender) {
        Intent intent = new Intent();
        intent.setClass(context, GenderVideoListActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }

    public static void startAtPage(Context context, int gender, byte startPage) {
        Intent intent = new Intent();
        intent.setClass(context, GenderVideoListActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("lm_view_start_page", startPage);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the intent through createIntentWithPageFrom, which carries pageFrom; unlike the other
     * two methods, it adds no new-task flag here.
     */
    public static void startWithFlags(Context context, int gender, int pageFrom, byte startPage) {
        Intent intent = BaseActivity.createIntentWithPageFrom(context, GenderVideoListActivity.class, (byte)pageFrom);
        intent.putExtra("gender", gender);
        intent.putExtra("lm_view_start_page", startPage);
        context.startActivity(intent);
    }
}
