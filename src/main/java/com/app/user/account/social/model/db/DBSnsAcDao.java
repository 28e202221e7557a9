/*
 * Maps DBSnsAcPo objects to and from rows of an eight-column string table for greenDAO. bindValues
 * writes an entity's fields into an insert or update statement, and both readEntity methods read
 * them back from a cursor in the same order: snsName, uid, snsUid, userName, snsLink,
 * snsAccessToken, bindStatus, isPublic. The key is a string taken from the entity, so readKey and
 * updateKeyAfterInsert never use SQLite row ids. Changing the field order in one of these methods
 * without the others would put values into the wrong fields.
 */
package com.app.user.account.social.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Data access object that maps DBSnsAcPo rows to the SNS_ACCOUNT table. Every column is a string.
 * The key comes from snsName: see getKey(Object) and updateKeyAfterInsert(Object, long).
 */
public class DBSnsAcDao extends AbstractDao {
    public static final String TABLENAME = "SNS_ACCOUNT";

    /**
     * Each Property's first argument is its column index and the boolean marks the primary key;
     * only index 0 has it set.
     */
    public static class Properties {
        public static final Property SNS_ACCESS_TOKEN = new Property(5, String.class, "snsAccessToken", false, "SNS_ACCESS_TOKEN");
        public static final Property SNS_LINK = new Property(4, String.class, "snsLink", false, "SNS_LINK");
        public static final Property SNS_NAME = new Property(3, String.class, "snsName", false, "SNS_NAME");
        public static final Property SNS_TYPE = new Property(0, String.class, "snsType", true, "SNS_TYPE");
        public static final Property SNS_UID = new Property(2, String.class, "snsUid", false, "SNS_UID");
        public static final Property BIND_STATUS = new Property(6, String.class, "bindStatus", false, "BIND_STATUS");
        public static final Property IS_PUBLIC = new Property(7, String.class, "isPublic", false, "IS_PUBLIC");
        public static final Property UID = new Property(1, String.class, "uid", false, "UID");
    }

    public DBSnsAcDao(DaoConfig config, AbstractDaoSession session) {
        super(config, session);
    }

    @Override
    public void bindValues(SQLiteStatement sQLiteStatement, Object obj) {
        DBSnsAcPo dBSnsAcPo = (DBSnsAcPo) obj;
        // The statement is reused between rows, so bindings are cleared first. A null field is
        // then skipped and stays SQL NULL instead of keeping the previous row's value.
        sQLiteStatement.clearBindings();
        String snsName = dBSnsAcPo.getSnsName();
        if (snsName != null) {
            // Statement slots count from 1, while cursor columns count from offset i, so slot 1
            // here is read back from column i + 0.
            sQLiteStatement.bindString(1, snsName);
        }
        String uid = dBSnsAcPo.getUid();
        if (uid != null) {
            sQLiteStatement.bindString(2, uid);
        }
        String snsUid = dBSnsAcPo.getSnsUid();
        if (snsUid != null) {
            sQLiteStatement.bindString(3, snsUid);
        }
        String userName = dBSnsAcPo.getUserName();
        if (userName != null) {
            sQLiteStatement.bindString(4, userName);
        }
        String snsLink = dBSnsAcPo.getSnsLink();
        if (snsLink != null) {
            sQLiteStatement.bindString(5, snsLink);
        }
        String snsAccessToken = dBSnsAcPo.getSnsAccessToken();
        if (snsAccessToken != null) {
            sQLiteStatement.bindString(6, snsAccessToken);
        }
        String bindStatus = dBSnsAcPo.getBindStatus();
        if (bindStatus != null) {
            sQLiteStatement.bindString(7, bindStatus);
        }
        String isPublic = dBSnsAcPo.getIsPublic();
        if (isPublic != null) {
            sQLiteStatement.bindString(8, isPublic);
        }
    }

    @Override
    public Object readKey(Cursor cursor, int i) {
        // The key is the first column of this entity's range, starting at offset i; a NULL there
        // gives a null key.
        int i2 = i + 0;
        if (cursor.isNull(i2)) {
            return null;
        }
        return cursor.getString(i2);
    }

    @Override
    public Object getKey(Object obj) {
        DBSnsAcPo dBSnsAcPo = (DBSnsAcPo) obj;
        // A null entity gives a null key instead of throwing.
        if (dBSnsAcPo != null) {
            return dBSnsAcPo.getSnsName();
        }
        return null;
    }

    @Override
    public Object updateKeyAfterInsert(Object obj, long j) {
        // The row id j is ignored, and the key stays the entity's snsName string.
        return ((DBSnsAcPo) obj).getSnsName();
    }

    @Override
    public Object readEntity(Cursor cursor, int i) {
        // Constructor arguments follow the bind order, so column i + 3, for example, becomes
        // userName.
        return new DBSnsAcPo(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, Object obj, int i) {
        DBSnsAcPo dBSnsAcPo = (DBSnsAcPo) obj;
        // Every field is overwritten, and a NULL column sets the field to null rather than keeping
        // its old value.
        dBSnsAcPo.setSnsName(cursor.isNull(i + 0) ? null : cursor.getString(i + 0));
        dBSnsAcPo.setUid(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        dBSnsAcPo.setSnsUid(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        dBSnsAcPo.setUserName(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        dBSnsAcPo.setSnsLink(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        dBSnsAcPo.setSnsAccessToken(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        dBSnsAcPo.setBindStatus(cursor.isNull(i + 6) ? null : cursor.getString(i + 6));
        dBSnsAcPo.setIsPublic(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity.
        return true;
    }
}
