package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import l.a.a.a_2;
import l.a.a.e;

/**
 * TASK_LIST is keyed by the String tid, not by the SQLite row id.
 */
public class TaskListDao extends a_2<TaskList, String> {

    public static final String TABLENAME = "TASK_LIST";

    /**
     * Properties of entity TaskList.
     */
    public static class Properties {
        public final static e Tid = new e(0, String.class, "tid", true, "TID");
        public final static e Time = new e(1, Long.class, "time", false, "TIME");
        public final static e Param1 = new e(2, Integer.class, "param1", false, "PARAM1");
    }


    public TaskListDao(l.a.a.g.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void a(SQLiteStatement stmt, TaskList entity) {
        // Null fields skipped below go in as NULL only because the bindings are cleared first.
        stmt.clearBindings();
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
 
        Long t = entity.getTime();
        if (t != null) {
            stmt.bindLong(2, t);
        }
 
        Integer param1 = entity.getParam1();
        if (param1 != null) {
            // param1 is widened to long for binding and read back with getInt.
            stmt.bindLong(3, param1);
        }
    }

    @Override
    public String b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public String c(TaskList entity) {
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override    
    public String a(TaskList entity, long rowId) {
        // rowId is ignored because the key is the entity's own tid, so nothing is written back.
        return entity.getTid();
    }

    @Override
    public TaskList a(Cursor cursor, int offset) {
        // Read order must match the Properties ordinals 0 to 2: tid, time, param1.
        TaskList entity = new TaskList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // param1
        );
        return entity;
    }
    
}
