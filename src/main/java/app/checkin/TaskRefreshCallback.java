/*
 * Applies an automatic check-in result to a task list fragment by posting the update to the
 * fragment's handler, then clears the fragment's check-in request flag.
 */
package app.checkin;

import android.util.SparseArray;

import app.checkin.legacy.CheckInPair;

import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.task.TaskListFragment;

public class TaskRefreshCallback implements CheckInPresenter.AutoCheckInListener {

    public final TaskListFragment taskFragment;

    public TaskRefreshCallback(TaskListFragment fragment) {
        taskFragment = fragment;
    }

    @Override
    public void onCheckInResult(boolean success, final CheckInPair signInResult, final SparseArray<String> infoStr) {
        taskFragment.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The fragment keeps its earlier checkInInfo when none arrives, but titleArray is
                // replaced even with null. A check-in row goes in at the front only once the
                // adapter is ready, and listeners are notified either way.
                if (signInResult != null) {
                    taskFragment.checkInInfo = signInResult;
                }
                taskFragment.titleArray = infoStr;
                if (taskFragment.adapterReady && taskFragment.checkInInfo != null) {
                    taskFragment.items.add(0, new CheckInRewardParams(taskFragment.checkInInfo.lowValue == 0,
                            taskFragment.checkInInfo, taskFragment.titleArray));
                    taskFragment.adapter.notifyDataSetChanged();
                }
                taskFragment.notifyListener();
            }
        });

        // This is set right after posting, outside the Runnable, so it can be cleared before the
        // posted update has run.
        taskFragment.checkInRequested = false;
    }
}
