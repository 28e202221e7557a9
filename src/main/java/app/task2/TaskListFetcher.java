/*
 * Restores the task list from the cached task config file. The parsed status goes to
 * AccessTokenResult.checkToken before the tasks are loaded into the manager's TaskItemList.
 */
package app.task2;

import app.image.AppUtils;

import com.torrovex.tasksystem.result.TaskListResult;
import com.torrovex.video.chat.request.result.AccessTokenResult;

public class TaskListFetcher implements Runnable {
    public final TaskManager manager;

    public TaskListFetcher(TaskManager taskManager) {
        this.manager = taskManager;
    }

    @Override
    public void run() {
        if (AppUtils.isExistingFile(this.manager.getTaskConfigPath())) {
            TaskListResult parse = TaskListResult.parse(AppUtils.readFileToString(this.manager.getTaskConfigPath()));
            if (parse != null) {
                AccessTokenResult.checkToken(parse.getStatus());
            }
            // Runs even when parse is null, in which case loadTasks keeps the existing items.
            this.manager.taskList.loadTasks(parse);
        }
    }
}
