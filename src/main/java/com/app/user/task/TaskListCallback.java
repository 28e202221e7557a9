/*
 * Turns the answer to the task list request that TaskListFragment.onResume sends into the
 * fragment's visible list. On success it appends rows to the fragment's shared items list on the
 * callback's thread. It then posts to the fragment's handler, which builds a new TaskAdapter over
 * that same list, wires its listeners and attaches it to the recycler view. Any other answer posts
 * only a switch from the progress bar to the error view.
 */
package com.app.user.task;

import android.view.View;

import app.net.callback.ResultCallback;
import app.checkin.CheckInRewardParams;
import app.checkin.RewardLayoutBase;
import app.checkin.TaskGroup;
import app.task.request.TaskListRequest;

import com.app.user.task.adapter.TaskAdapter;

import java.util.ArrayList;

public class TaskListCallback implements ResultCallback {

    public final TaskListFragment fragment;

    public TaskListCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int error, Object result) {
        // Does nothing once the activity is gone, so no rows are added and no view work is posted
        // after the screen has left.
        if (!fragment.isActivityAlive()) {
            return;
        }
        //回调状态 OK
        if (error == 1  && result != null && result instanceof TaskListRequest.TaskListResult2) {
            // The result's tasks, watchLiveList and lightNumber are read only in this branch,
            // after the type check.
            TaskListRequest.TaskListResult2 res = (TaskListRequest.TaskListResult2) result;
            ArrayList<RewardLayoutBase> tasks = res.tasks;
            ArrayList<RewardLayoutBase> watchLiveTasks = res.watchLiveList;
            int lightNumber = res.lightNumber;
            // When check-in is unavailable (source 3 outside a check-in country), none of these
            // rows are added. The adapter then shows only the optional check-in header inserted
            // later, or nothing.
            if (fragment.isCheckInAvailable()) {
                // Adding order is row order: first the header row carrying lightNumber, then one
                // group row holding all watch-live tasks, then each plain task as its own row.
                fragment.items.add(new RewardLayoutBase(99, 3, 1, 1, lightNumber));
                fragment.items.add(new TaskGroup(2, 3, 1, 1, 1, watchLiveTasks));

                fragment.items.addAll(tasks);
            }
            // All view changes are posted to the fragment's handler rather than made here on the
            // callback's thread.
            fragment.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    fragment.progressBar.setVisibility(View.GONE);
                    if (fragment.source == 3) {
                        if (fragment.checkInInfo != null) {
                            // Runs after the adds above, so for source 3 the check-in row goes to
                            // index 0, ahead of every row from this response. It is skipped while
                            // checkInInfo is still null.
                            fragment.items.add(0, new CheckInRewardParams(fragment.checkInInfo.lowValue == 0, fragment.checkInInfo, fragment.titleArray));
                        }
                    }
                    fragment.adapterReady = true;
                    // A new adapter is built on every successful response, replacing any earlier
                    // one. It shares the fragment's items list, so later changes to that list
                    // appear after a notify.
                    fragment.adapter = new TaskAdapter(fragment.activity, fragment.items, fragment.source, fragment.getHandler(), fragment.itemListener);
                    fragment.adapter.setDailyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.showTaskPopup(v);
                        }
                    });
                    fragment.adapter.setRefreshListener(new TaskAdapter.RefreshListener() {
                        @Override
                        public void onRefresh() {
                            // A refresh from the adapter redraws every row rather than a single
                            // changed item.
                            fragment.adapter.notifyDataSetChanged();
                        }
                    });
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.errorView.setVisibility(View.GONE);
                }
            });
            // Clearing the flag lets the next onResume send a fresh request.
            fragment.loading = false;
        } else {
            fragment.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.errorView.setVisibility(View.VISIBLE);
                }
            });
        }

    }
}
