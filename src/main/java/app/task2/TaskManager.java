/*
 * Shared singleton that owns the task list and starts a named thread on creation to restore it
 * from cache. It reads each task's remaining count from the task database to decide whether gift
 * broadcasts are allowed. Network calls go through TaskRequester's single instance and only happen
 * for a logged-in user. handleResult loads a result only when it reports success.
 */
package app.task2;

import app.api.UserSession;
import app.context.AppState;
import app.db.DbManager;
import app.log2.CommonStrings;
import app.task.ThreadPool;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.tasksystem.result.TaskListResult;

import java.io.File;
import java.util.List;

public class TaskManager {
    public static volatile TaskManager instance;
    public TaskItemList taskList = new TaskItemList();

    public TaskManager() {
        ThreadPool.startNamedThread(new TaskListFetcher(this), "Task_initdata", 10);
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            // Same interned-literal double-checked locking as the other singletons, relying on the
            // volatile instance field.
            synchronized ("TaskManager") {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public void handleResult(TaskListResult result) {
        if (result.isSuccess()) {
            this.taskList.loadTasks(result);
        }
    }

    /**
     * Checks task id 2. It returns true unless a stored row exists whose param1 is zero or less,
     * so a missing row counts as allowed.
     */
    public boolean hasGiftBroadcast() {
        List list = DbManager.getTaskDbManager().queryTasks("2");
        boolean z = true;
        if (list != null && list.size() > 0 && ((TaskList) list.get(0)).getParam1().intValue() <= 0) {
            z = false;
        }
        CommonStrings.concat("is gift 2 braodcast:=", String.valueOf(z));
        return z;
    }

    public void pushBroadcast() {
        if (UserSession.instance.isLoggedIn()) {
            TaskRequester.Holder.instance.fetchTaskList(UserSession.instance.getUid());
        }
    }

    public boolean isGiftBroadcastEnabled(int giftType) {
        // Type 6 skips the database and is always enabled.
        if (giftType == 6) {
            return true;
        }
        boolean z = true;
        // Same rule for the given type. For example, a first row with param1 0 gives false, and no
        // rows gives true.
        List list = DbManager.getTaskDbManager().queryTasks("" + giftType);
        if (list != null && list.size() > 0) {
            if (((TaskList) list.get(0)).getParam1().intValue() <= 0) {
                z = false;
            }
        }
        CommonStrings.concat("is gift 2 braodcast:=", String.valueOf(z));
        return z;
    }

    public void requestTaskWork(String param1, int param2) {
        if (UserSession.instance.isLoggedIn()) {
            TaskRequester.Holder.instance.consumeTask(UserSession.instance.getUid(), param1, param2, null);
        }
    }

    /**
     * TaskRequester.fetchTaskList writes raw responses to this file, and TaskListFetcher reads
     * them back.
     */
    public String getTaskConfigPath() {
        File filesDir = AppState.application.getFilesDir();
        if (filesDir != null) {
            return filesDir.getAbsolutePath() + File.separatorChar + "task_config";
        }
        return null;
    }
}
