package com.app.user;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.feed.VideoTagRefreshListener;
import app.feed.VideoTagRefreshTask;
import app.feed.VideoTagScrollListener;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.user.topic.adapter.TopicDetailVideoListAdapter;

/**
 * Videos of one tag (extra "tag") in a two-column staggered grid, 20 a page, with pull to refresh
 * and the next page near the end. The list is kept under "encodedTag_hashCode" so that two
 * screens of one tag do not share it.
 */
public class VideoTagActivity extends BaseActivity {

    public String encodedTag = "";
    public String lastKeyword;
    public boolean hasPendingLoad;
    public boolean requesting;
    public boolean noMoreData;
    public VideoListLoader loader;
    public TopicDetailVideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;

    /** Takes the loader's reply (message 111) for the tag's list. */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 111 || isFinishing() || isDestroyed()) {
                return;
            }
            requesting = false;
            refreshLayout.setRefreshing(false);
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            if (result != null && result.code == 1) {
                noMoreData = !result.hasNextPage;
                adapter.onItemChanged(1);
            } else {
                adapter.onItemChanged(2);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /** Loads the tag's first page again. */
    public static void reload(VideoTagActivity activity) {
        HomePageDataMgr.Holder.INSTANCE.setCacheState(activity.listKey(), 1);
        activity.requestVideos(true, 1, 20, activity.encodedTag);
    }

    public String listKey() {
        return encodedTag + "_" + hashCode();
    }

    public void requestVideos(boolean fromHead, int page, int size, String tag) {
        requesting = true;
        loader.queryTopicVideo(uiHandler, fromHead, tag, page, size, listKey(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        encodedTag = tag == null ? "" : Uri.encode(tag);
        loader = new FeedLoader();
        adapter = new TopicDetailVideoListAdapter(this, listKey());
        loader.addListener(listKey(), adapter);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new VideoTagScrollListener(this));
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(new VideoTagRefreshListener(this));
        setContentView(refreshLayout);
        refreshLayout.post(new VideoTagRefreshTask(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.removeListener(listKey(), adapter);
        HomePageDataMgr.Holder.INSTANCE.removeCategory(listKey());
        uiHandler.removeCallbacksAndMessages(null);
    }
}
