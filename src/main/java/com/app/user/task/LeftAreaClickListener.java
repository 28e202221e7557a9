package com.app.user.task;

import android.view.View;

/**
 * The title bar's back area on the task list: leaves the screen.
 */
public class LeftAreaClickListener implements View.OnClickListener {
    public final TaskListActivity activity;

    public LeftAreaClickListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
