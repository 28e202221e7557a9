/*
 * Maps TaskList objects to the TASK_LIST table for greenDAO, keyed by the String tid rather than
 * by a row id. Bind slots 1 to 3 and cursor columns offset to offset+2 follow the Properties
 * ordinals: tid, time, param1.
 */
package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class TaskListDao extends AbstractDao<TaskList, String> {

    public static final String TABLENAME = "TASK_LIST";

    /**
     * Properties of entity TaskList.
     */
    public static class Properties {
        public final static Property Tid = new Property(0, String.class, "tid", true, "TID");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property Param1 = new Property(2, Integer.class, "param1", false, "PARAM1");
    }


    public TaskListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TaskList entity) {
        // Clears leftover bindings, so a null tid, time or param1 is stored as SQL NULL.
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
            // The Integer is widened to long, since SQLite has a single integer storage type;
            // readEntity narrows it back with getInt.
            stmt.bindLong(3, param1);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public String getKey(TaskList entity) {
        if(entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override    
    public String updateKeyAfterInsert(TaskList entity, long rowId) {
        // The key is the tid the caller sets, so the SQLite row id is ignored and the entity is
        // left unchanged. A null tid returns null.
        return entity.getTid();
    }

    @Override
    public TaskList readEntity(Cursor cursor, int offset) {
        // Reads tid, time and param1 from columns offset, offset+1 and offset+2, turning each SQL
        // NULL into null.
        TaskList entity = new TaskList( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // param1
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TaskList entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Uses the same column positions as the constructor form, but overwrites the fields of an
        // existing entity.
        entity.setParam1(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
