package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import java.util.ArrayList;
import java.util.List;

import l.a.a.h.e;
import l.a.a.h.f;

/**
 * Shares the "forbidDB" file with MuteUserDbManager. If setup fails, taskListDao stays null and
 * every method falls back to an empty list or 0.
 */
public class TaskListDbManager extends DbSessionHelper {

    public TaskListDao taskListDao;

    public TaskListDbManager(Context context) {
        super(context);
        try {
            initDatabase("forbidDB");
            this.taskListDao = this.daoSession.taskListDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized ArrayList<TaskList> getTaskLists() {
        List<TaskList> list;
        if (this.taskListDao == null) {
            list = new ArrayList<>();
        } else {
            list = this.taskListDao.c().b();
        }
        return (ArrayList) list;
    }

    /**
     * Deletes all rows with op's tid, then inserts op again, so this acts as a replace.
     */
    public synchronized void deleteTaskList(TaskList op) {
        if (this.taskListDao != null) {
            f condition = TaskListDao.Properties.Tid.a(op.getTid());
            e<TaskList> queryBuilder = this.taskListDao.c();
            queryBuilder.a(condition, new f[0]);
            queryBuilder.a();
            insertTaskList(op);
        }
    }

    public synchronized long insertTaskList(TaskList taskList) {
        long d;
        if (this.taskListDao != null) {
            d = this.taskListDao.d(taskList);
        } else {
            d = 0;
        }
        return d;
    }

    public synchronized List<TaskList> queryTaskLists(String tid) {
        List<TaskList> list;
        if (this.taskListDao == null) {
            list = new ArrayList<>();
        } else {
            f condition = TaskListDao.Properties.Tid.a(tid);
            e<TaskList> queryBuilder = this.taskListDao.c();
            queryBuilder.a(condition, new f[0]);
            list = queryBuilder.b();
        }
        return list;
    }
}
