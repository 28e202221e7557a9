package com.app.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.search.videolist.HotLiveVideoAdapterListener;
import app.search.videolist.HotLiveVideoLoadRunnable;
import app.search.videolist.HotLiveVideoRefreshListener;
import app.search.videolist.HotLiveVideoScrollListener;

import com.app.homepage.adapter.GenderVideoListAdapter;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.joyinme.cheezlive.R;

/**
 * Hot lives (list "13", /live/hotnew), opened from the search page's hot live module and from notifications.
 * Two columns, pull to refresh, and the next page when the end is reached while hasMore is set.
 * mode is the page origin the starter passes (1: the search page); startPage goes on to the
 * player.
 */
public class HotLiveVideoListAct extends BaseActivity {
    /** Key of the list in HomePageDataMgr. */
    public static final String LIST_KEY = "13";

    public VideoListLoader adapterRegistry;
    public GenderVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public boolean loading;
    public boolean hasMore = true;
    public int mode;
    public byte startPage;

    /** Takes the loader's reply (message 102) for this list. */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed() || msg.what != 102) {
                return;
            }
            refreshLayout.setRefreshing(false);
            loading = false;
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            if (result != null && result.code == 1) {
                hasMore = result.hasNextPage;
                adapter.onItemChanged(1);
            } else {
                showToastRes(R.string.network_unstable);
                adapter.onItemChanged(2);
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    };

    public static void start(Context context, int mode, byte startPage) {
        Intent intent = BaseActivity.createIntentWithPageFrom(context, HotLiveVideoListAct.class, (byte) mode);
        intent.putExtra("lm_view_start_page", startPage);
        context.startActivity(intent);
    }

    /** Loads the first page again. */
    public static void reload(HotLiveVideoListAct activity) {
        activity.loadData(true);
    }

    /**
     * Asks for the first page on a refresh, else for the page the list has reached. Dropped
     * while a load is running.
     */
    public void loadData(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            HomePageDataMgr.Holder.INSTANCE.setCacheState(LIST_KEY, 1);
        }
        int page = HomePageDataMgr.Holder.INSTANCE.getCacheState(LIST_KEY);
        adapterRegistry.queryHotNewLive(uiHandler, refresh, page, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_videolist_2);
        readPageFrom();
        mode = pageFrom;
        startPage = getIntent().getByteExtra("lm_view_start_page", (byte) 0);
        ((TextView) findViewById(R.id.gender_title)).setText(R.string.search_hotness);
        findViewById(R.id.gender_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapterRegistry = new FeedLoader();
        adapter = new GenderVideoListAdapter(this, 13);
        adapter.setOnItemClickListener(new HotLiveVideoAdapterListener(this));
        adapterRegistry.addListener(LIST_KEY, adapter);
        recyclerView = findViewById(R.id.gender_video_recylerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HotLiveVideoScrollListener(this));
        emptyView = findViewById(R.id.video_empty);
        refreshLayout = findViewById(R.id.gender_video_refresh);
        refreshLayout.setOnRefreshListener(new HotLiveVideoRefreshListener(this));
        refreshLayout.post(new HotLiveVideoLoadRunnable(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapterRegistry.removeListener(LIST_KEY, adapter);
        uiHandler.removeCallbacksAndMessages(null);
    }
}
