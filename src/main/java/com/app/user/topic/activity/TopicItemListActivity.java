package com.app.user.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.user.topic.callback.LoadTopicListTask;
import app.user.topic.callback.TopicTitleScrollListener;

import com.app.live.activity.BaseActivity;
import com.app.user.topic.adapter.TopicItemListAdapter;
import com.joyinme.cheezlive.R;

/**
 * The list of all topics (TopicSetRequest): a header image and one row per topic, refreshed by
 * pulling down. LoadTopicListTask loads it and TopicListResultCallback fills the adapter; the title
 * bar fades in as the list scrolls (TopicTitleScrollListener).
 */
public class TopicItemListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String EXTRA_SOURCE = "extra_source";

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TopicItemListAdapter adapter;
    public View emptyView;
    public View titleBar;
    /** Share link of the list, from the last successful load. */
    public String shareUrl;
    public int sourceTag;

    public static void start(Context context, int source) {
        Intent intent = new Intent(context, TopicItemListActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Handler getHandler(TopicItemListActivity activity) {
        return activity.mainHandler;
    }

    /** Where the page was opened from, reported with topic clicks. */
    public int getSourceTag() {
        return sourceTag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceTag = getIntent().getIntExtra(EXTRA_SOURCE, 0);

        FrameLayout root = new FrameLayout(this);
        refreshLayout = new SwipeRefreshLayout(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicItemListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TopicTitleScrollListener(this));
        refreshLayout.addView(recyclerView);
        root.addView(refreshLayout);
        TextView empty = new TextView(this);
        empty.setText(R.string.home_empty_tip);
        empty.setVisibility(View.GONE);
        emptyView = empty;
        root.addView(emptyView);
        TextView title = new TextView(this);
        title.setText(R.string.topic_list_title);
        title.setAlpha(0f);
        titleBar = title;
        root.addView(titleBar);
        setContentView(root);

        mainHandler.post(new LoadTopicListTask(this));
    }

    @Override
    public void onRefresh() {
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        mainHandler.post(new LoadTopicListTask(this));
    }
}
