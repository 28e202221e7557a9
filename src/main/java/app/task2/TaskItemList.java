/*
 * Holds the task list as simple TaskItem records built from a TaskListResult. loadTasks refills
 * the same list in place, so a held reference stays valid across reloads.
 */
package app.task2;

import com.torrovex.tasksystem.result.TaskListResult;

import java.util.ArrayList;

public class TaskItemList {

    public ArrayList<TaskItem> items = null;
    public static class TaskItem {
        public String id;
        public String title;
        public String desc;
        public String icon;
        public String gold;

        /**
         * Receives every task field but keeps only id, title, desc, icon and gold. The rest are
         * accepted and dropped.
         */
        public TaskItem(String tid, String title, String desc, String icon, String gold, String pace, String loop, String addgold, String status, String order, int type, String task, int pacecount) {
            id = tid;
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.gold = gold;
        }
    }

    public TaskItemList() {
        items = new ArrayList<TaskItem>();
    }

    public void loadTasks(TaskListResult result) {
        // A null result or null data leaves the current items as they are instead of clearing
        // them.
        if (result != null && result.data != null) {
            items.clear();

            try {
                for (TaskListResult.Data data : result.data) {
                    items.add(new TaskItem(data.id, data.title, data.desc, data.icon, data.gold, data.pace, data.loop, data.addgold, data.status, data.order, data.type, data.task, data.pacecount));
                }
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }

            String json = result.sOriginData;
        }
    }
}
