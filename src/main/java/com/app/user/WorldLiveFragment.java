package com.app.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.feed.WorldLiveLoadMoreListener;
import app.feed.WorldLiveRefreshListener;
import app.feed.WorldLiveRefreshTask;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.World.adapter.WorldLiveAdapter;
import com.app.user.fra.BaseFra;

/**
 * Lives from around the world (list "75", loaded through VideoListLoader.queryWorldIndex) in a
 * three-column grid, with pull to refresh and the next page when the end is reached.
 */
public class WorldLiveFragment extends BaseFra {

    public static final String LIST_KEY = "75";

    public VideoListLoader dataLoader;
    public WorldLiveAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public boolean loading;
    public boolean hasMore = true;

    /** Takes the loader's reply (message 101) for the list. */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 101 || !isActivityAlive()) {
                return;
            }
            loading = false;
            refreshLayout.setRefreshing(false);
            VideoListLoader.LoadResult result = (VideoListLoader.LoadResult) msg.obj;
            if (result != null && result.code == 1) {
                hasMore = result.hasNextPage;
                adapter.onItemChanged(1);
            } else {
                adapter.onItemChanged(2);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /** Runs a refresh of the list on the main thread. */
    public static void scheduleRefresh(WorldLiveFragment fragment) {
        fragment.mainHandler.post(new WorldLiveRefreshTask(fragment));
    }

    /** Asks for the first page again; dropped while a load is running. */
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        HomePageDataMgr.Holder.INSTANCE.setCacheState(LIST_KEY, 1);
        dataLoader.queryWorldIndex(messageHandler, 1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataLoader = new FeedLoader();
        adapter = new WorldLiveAdapter(getActivity(), dataLoader);
        dataLoader.addListener(LIST_KEY, adapter);
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new WorldLiveLoadMoreListener(this));
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(recyclerView);
        refreshLayout.setOnRefreshListener(new WorldLiveRefreshListener(this));
        refreshLayout.post(new WorldLiveRefreshTask(this));
        return refreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataLoader != null) {
            dataLoader.removeListener(LIST_KEY, adapter);
        }
        messageHandler.removeCallbacksAndMessages(null);
    }
}
