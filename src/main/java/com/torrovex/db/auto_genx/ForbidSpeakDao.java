package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import l.a.a.a_2;
import l.a.a.e;

/**
 * Maps ForbidSpeak entities to the FORBID_SPEAK table, with a Long key stored in the "_id" column.
 */
public class ForbidSpeakDao extends a_2<ForbidSpeak, Long> {

    public static final String TABLENAME = "FORBID_SPEAK";

    /**
     * Properties of entity ForbidSpeak.
     */
    public static class Properties {
        public final static e Id = new e(0, Long.class, "id", true, "_id");
        public final static e Userid = new e(1, String.class, "userid", false, "USERID");
        public final static e Videoid = new e(2, String.class, "videoid", false, "VIDEOID");
        public final static e Msgtime = new e(3, String.class, "msgtime", false, "MSGTIME");
    }


    public ForbidSpeakDao(l.a.a.g.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void a(SQLiteStatement stmt, ForbidSpeak entity) {
        // Clearing first makes every null field skipped below go in as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the Properties ordinals plus one, from 1 to 4.
            stmt.bindLong(1, id);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String videoid = entity.getVideoid();
        if (videoid != null) {
            stmt.bindString(3, videoid);
        }
 
        String msgtime = entity.getMsgtime();
        if (msgtime != null) {
            stmt.bindString(4, msgtime);
        }
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is where those columns start in
        // the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long c(ForbidSpeak entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public Long a(ForbidSpeak entity, long rowId) {
        // The SQLite row id of the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public ForbidSpeak a(Cursor cursor, int offset) {
        // Read order must match the Properties ordinals: id, userid, videoid, msgtime.
        ForbidSpeak entity = new ForbidSpeak( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // msgtime
        );
        return entity;
    }
    
}
