/*
 * Chooses the startup tasks for the current process from ConfigHolder's process flags and runs
 * each one with the caller's process name and mask. A task whose threadMode is the run-immediately
 * value executes synchronously on the caller's thread. Any other task goes to ThreadPool wrapped
 * in a TaskRunnable. Each task remembers which of its phases are done, so the mask decides which
 * init phases run on this pass.
 */
package app.startup;

import android.os.SystemClock;

import app.prefs2.ConfigHolder;
import app.startup.task.AppInitTask;
import app.startup.task.BaseTask;
import app.startup.task.CommonTask;
import app.task.ThreadPool;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class AppStartUpManager {

    public AppStartUpManager() {
        new StringBuilder().append("ApplicationStartUpManager init, instance: ").append(this.toString()).toString();
    }

    /**
     * Only the first matching flag counts. A primary process gets CommonTask and AppInitTask, a
     * secondary process gets CommonTask, and a main process that is not remote gets CommonTask.
     * Any other process gets an empty list, runs nothing and still times the pass.
     */
    public void runTasks(String process, int mask) {
        long start = SystemClock.uptimeMillis();
        List<BaseTask> tasks = new ArrayList<>();

        if (ConfigHolder.isPrimaryProcess) {
            tasks.add(new CommonTask(1, BaseTask.TASK_THREAD_MODE_RUN_IMMEDIATELY));
            tasks.add(new app.startup.task.AppInitTask(1, BaseTask.TASK_THREAD_MODE_RUN_IMMEDIATELY));
        } else if (ConfigHolder.isSecondaryProcess) {
            tasks.add(new CommonTask(3, BaseTask.TASK_THREAD_MODE_RUN_IMMEDIATELY));
        } else if (!ConfigHolder.isRemoteProcess && ConfigHolder.isMainProcess) {
            tasks.add(new CommonTask(4, BaseTask.TASK_THREAD_MODE_RUN_IMMEDIATELY));
        }

        // Tasks run in list order, so in the primary process CommonTask finishes before
        // AppInitTask starts, because both are created run-immediately.
        for (BaseTask t : tasks) {
            if (t.threadMode == BaseTask.TASK_THREAD_MODE_RUN_IMMEDIATELY) {
                t.execute(process, mask);
            } else {
                ThreadPool.execute2(new TaskRunnable(t, process, mask));
            }
        }

        long end = SystemClock.uptimeMillis();
        new StringBuilder().append("[").append(process).append("] process run done, cost ").append(end - start).append("ms, total task count: ").append(tasks.size()).toString();
    }

    /**
     * Carries a task and its arguments to a pool thread. Catching Throwable logs a failing task
     * instead of letting the error escape on the pool thread.
     */
    public static class TaskRunnable implements Runnable {
        public String process;
        public int mask;
        public BaseTask task;

        public TaskRunnable(BaseTask task, String process, int mask) {
            this.task = task;
            this.process = process;
            this.mask = mask;
        }

        @Override
        public void run() {
            try {
                task.execute(process, mask);
            } catch (Throwable t) {
                LogHelper.d("a", "background run exception: " + t);
            }
        }
    }
}
