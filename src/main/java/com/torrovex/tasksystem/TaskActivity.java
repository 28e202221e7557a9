/*
 * Shows the user's task list in a pull-to-refresh list backed by TaskAdapter, seeded from
 * TaskManager's cached task list. Refreshes start through TaskManager.pushBroadcast on resume and
 * on pull-down. The resulting TaskListResult arrives through the EventBus registration inherited
 * from TaskBaseActivity. onTasksUpdated, called by the base class after each consume result,
 * reloads the per-task states from the database. A "banner" extra of 1 makes the back area also
 * open the video list.
 */
package com.torrovex.tasksystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.task2.TaskManager;

import com.app.live.activity.VideoListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;
import com.torrovex.tasksystem.result.TaskListResult;

public class TaskActivity extends TaskBaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    public String logTag = "TaskActivity";
    public TaskAdapter adapter;
    public PullToRefreshListView refreshListView;
    public ListView listView;
    public ImageView backImage;
    /**
     * Read from the "banner" intent extra, and 0 when the extra is absent.
     */
    public int banner;

    public static void start(Context context) {
        Intent i = new Intent(context, TaskActivity.class);
        // Starting an activity from a non-Activity context, such as the application or a service,
        // requires NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_layout);
        Intent i = getIntent();
        if (i != null) {
            this.banner = i.getIntExtra("banner", 0);
        }
        View titleView = findViewById(com.facebook.R.id.title);
        View back = findViewById(R.id.left_area);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a screen launched with banner 1 opens the video list before finishing,
                // while both back controls finish the activity.
                if (TaskActivity.this.banner == 1) {
                    VideoListActivity.startVideoList(TaskActivity.this, 3, 4);
                }
                TaskActivity.this.finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title_text);
        textView.setVisibility(View.GONE);
        TextView textLeft = (TextView) findViewById(R.id.title_left);
        textLeft.setText(R.string.task_my_attr_gate);
        textLeft.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) findViewById(R.id.title_right);
        rightText.setVisibility(View.GONE);


        this.refreshListView = (PullToRefreshListView) findViewById(R.id.followers_list);
        // Only pulling from the start is enabled, so the empty onPullUpToRefresh has nothing to
        // handle.
        this.refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.refreshListView.setOnRefreshListener(this);
        this.listView = ((PullToRefreshListView) this.refreshListView).getRefreshableView();

        this.adapter = new TaskAdapter(this);
        // getView calls activity.getString, so activity must be set before the list draws any row.
        this.adapter.activity = this;
        this.backImage = (ImageView) findViewById(R.id.img_left);
        this.backImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramAnonymousView) {
                TaskActivity.this.finish();
            }
        });
        this.listView.setAdapter(this.adapter);
        // Shows whatever TaskManager already holds. setItems ignores null, which leaves the list
        // empty until a result arrives.
        this.adapter.setItems(TaskManager.getInstance().taskList.items);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only successful results are handed to TaskManager, but refreshListView.onRefreshComplete() is called on
     * failures too.
     */
    public void onEventMainThread(TaskListResult taskListResult) {
        if (taskListResult.isSuccess()) {
            TaskManager.getInstance().handleResult(taskListResult);
            this.adapter.setItems(TaskManager.getInstance().taskList.items);
            this.adapter.notifyDataSetChanged();
        }
        this.refreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskManager.getInstance().pushBroadcast();
        this.adapter.loadTasks();
        this.adapter.notifyDataSetChanged();
        // An empty list shows the refreshing indicator, which onEventMainThread clears with
        // onRefreshComplete once the result arrives.
        if (this.adapter.getCount() == 0) {
            this.refreshListView.setRefreshing(true);
            return;
        }
    }

    @Override
    public void onTasksUpdated() {
        this.adapter.loadTasks();
        this.adapter.notifyDataSetChanged();
    }

    // pulled down from the start: reload the task list
    @Override
    public void onPullDownToRefresh(PullToRefreshBase paramRefreshBase) {
        TaskManager.getInstance().pushBroadcast();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase paramRefreshBase) {

    }
}
