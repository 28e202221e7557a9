/*
 * Maps ForbidSpeak objects to rows of the FORBID_SPEAK table through the callbacks of greenDAO's
 * AbstractDao. Writes go through bindValues, and reads go through readKey and the two readEntity
 * forms. The Long id in column 0 is the key. Column order is shared across all of them: Property
 * ordinal n is bind index n+1 and cursor column offset+n, so the Properties, bindValues and both
 * readers must change together.
 */
package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ForbidSpeakDao extends AbstractDao<ForbidSpeak, Long> {

    public static final String TABLENAME = "FORBID_SPEAK";

    /**
     * Properties of entity ForbidSpeak.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the column named _id. Every ordinal here must
         * match the bind and cursor positions used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Videoid = new Property(2, String.class, "videoid", false, "VIDEOID");
        public final static Property Msgtime = new Property(3, String.class, "msgtime", false, "MSGTIME");
    }


    public ForbidSpeakDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ForbidSpeak entity) {
        // Bindings persist on a reused statement, so clearing first makes any field skipped below
        // for being null go in as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(ForbidSpeak entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public Long updateKeyAfterInsert(ForbidSpeak entity, long rowId) {
        // Copies the SQLite row id assigned on insert back into the entity, so an entity inserted
        // with a null id ends up holding its generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public ForbidSpeak readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 2, userid is
        // read from column 3. Each SQL NULL column becomes a null field.
        ForbidSpeak entity = new ForbidSpeak( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // msgtime
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ForbidSpeak entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgtime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
