/*
 * Maps MuteUser objects to the MUTE_USER table through greenDAO's AbstractDao callbacks, keyed by
 * the Long id in column 0, named ID. bindValues fills statement slots 1 to 5, and the readEntity
 * forms read cursor columns offset to offset+4, in the same order as the Properties ordinals.
 * State is handled apart from the other fields: bindValues always binds it, as text, and the
 * readers read it back with getInt.
 */
package com.torrovex.db.auto_genx;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.schema.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MuteUserDao extends AbstractDao<MuteUser, Long> {

    public static final String TABLENAME = "MUTE_USER";

    /**
     * Properties of entity MuteUser.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TargetUid = new Property(1, String.class, "target_uid", false, "TARGET_UID");
        public final static Property HostUid = new Property(2, String.class, "host_uid", false, "HOST_UID");
        public final static Property TimeStamp = new Property(3, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
    }


    public MuteUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, MuteUser entity) {
        // Clearing first means each field skipped below for being null is stored as SQL NULL, not
        // as a value left over from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindString(2, targetUid);
        }
 
        String hostUid = entity.getHostUid();
        if (hostUid != null) {
            stmt.bindString(3, hostUid);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(4, timeStamp);
        }
        // The state is bound with no null check; it is joined with an empty string, so a state of
        // 2 is stored as the text "2".
        stmt.bindString(5, entity.getState() + "");
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Long getKey(MuteUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public Long updateKeyAfterInsert(MuteUser entity, long rowId) {
        // Stores the row id assigned on insert as the entity key and returns that same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public MuteUser readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+4 in ordinal order. The last column is read with getInt
        // and boxed, giving null for SQL NULL.
        MuteUser entity = new MuteUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // targetUid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hostUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timeStamp
            (!cursor.isNull(offset + 4) ? Integer.valueOf(cursor.getInt(offset + 4)) : null)
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, MuteUser entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargetUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHostUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Refills an existing entity in place, using the same column positions as the constructor
        // form above.
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
