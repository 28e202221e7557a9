/*
 * Stores task rows in the forbidDB database through greenDAO's TaskListDao, with lookup and
 * replace by tid. Every public method is synchronized on this manager and checks taskListDao
 * first. If the constructor fails to open the database, callers get empty lists, no-op saves and
 * an insert result of 0 instead of exceptions.
 */
package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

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

    public synchronized ArrayList<TaskList> queryTaskList() {
        List<TaskList> list;
        if (this.taskListDao == null) {
            list = new ArrayList<>();
        } else {
            list = this.taskListDao.queryBuilder().list();
        }
        // Copies the result into a new ArrayList, so the caller gets a mutable list separate from
        // greenDAO's result.
        return new ArrayList<>(list);
    }

    public synchronized void saveTask(TaskList op) {
        if (this.taskListDao != null) {
            // Deleting all rows with the same tid before inserting keeps one row per tid; saving
            // tid "a" twice leaves one row.
            WhereCondition condition = TaskListDao.Properties.Tid.eq(op.getTid());
            QueryBuilder<TaskList> queryBuilder = this.taskListDao.queryBuilder();
            queryBuilder.where(condition, new WhereCondition[0]);
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            insertTaskList(op);
        }
    }

    public synchronized long insertTaskList(TaskList taskList) {
        long d;
        if (this.taskListDao != null) {
            d = this.taskListDao.insert(taskList);
        } else {
            d = 0;
        }
        return d;
    }

    public synchronized List<TaskList> queryTasks(String tid) {
        List<TaskList> list;
        if (this.taskListDao == null) {
            list = new ArrayList<>();
        } else {
            WhereCondition condition = TaskListDao.Properties.Tid.eq(tid);
            QueryBuilder<TaskList> queryBuilder = this.taskListDao.queryBuilder();
            queryBuilder.where(condition, new WhereCondition[0]);
            list = queryBuilder.list();
        }
        return list;
    }
}
