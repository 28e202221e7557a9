package com.app.user.account.social.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import l.a.a.a_2;
import l.a.a.c;
import l.a.a.e;

/**
 * Data access object that maps DBSnsAcPo rows to the SNS_ACCOUNT table. Every column is a string.
 * The key comes from snsName: see c() and a(Object, long).
 */
public class DBSnsAcDao extends a_2 {
    public static final String TABLENAME = "SNS_ACCOUNT";

    public static class Properties {
        public static final e SNS_ACCESS_TOKEN = new e(5, String.class, "snsAccessToken", false, "SNS_ACCESS_TOKEN");
        public static final e SNS_LINK = new e(4, String.class, "snsLink", false, "SNS_LINK");
        public static final e SNS_NAME = new e(3, String.class, "snsName", false, "SNS_NAME");
        public static final e SNS_TYPE = new e(0, String.class, "snsType", true, "SNS_TYPE");
        public static final e SNS_UID = new e(2, String.class, "snsUid", false, "SNS_UID");
        public static final e BIND_STATUS = new e(6, String.class, "bindStatus", false, "BIND_STATUS");
        public static final e IS_PUBLIC = new e(7, String.class, "isPublic", false, "IS_PUBLIC");
        public static final e UID = new e(1, String.class, "uid", false, "UID");
    }

    public DBSnsAcDao(l.a.a.g.a_2 config, c session) {
        super(config, session);
    }

    @Override
    public void a(SQLiteStatement sQLiteStatement, Object obj) {
        DBSnsAcPo dBSnsAcPo = (DBSnsAcPo) obj;
        // The statement is reused across rows. Clearing first makes a skipped null field go in as
        // NULL, not as the previous row's value.
        sQLiteStatement.clearBindings();
        // Bind slots are 1-based and follow the DBSnsAcPo constructor order. The cursor reader
        // below uses the same order, so changing one means changing both.
        String snsName = dBSnsAcPo.getSnsName();
        if (snsName != null) {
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
    public Object b(Cursor cursor, int i) {
        // The key is read from the first column of the row at offset i. A NULL column gives a null
        // key.
        int i2 = i + 0;
        if (cursor.isNull(i2)) {
            return null;
        }
        return cursor.getString(i2);
    }

    @Override
    public Object c(Object obj) {
        DBSnsAcPo dBSnsAcPo = (DBSnsAcPo) obj;
        // A null entity has no key, so this returns null rather than throwing.
        if (dBSnsAcPo != null) {
            return dBSnsAcPo.getSnsName();
        }
        return null;
    }

    @Override
    public Object a(Object obj, long j) {
        // The key is the snsName string, so the row id j is ignored.
        return ((DBSnsAcPo) obj).getSnsName();
    }

    @Override
    public Object a(Cursor cursor, int i) {
        // Columns i+0 to i+7 map to constructor arguments in order. A NULL column becomes a null
        // field. For example, with i = 0, column 3 becomes userName.
        return new DBSnsAcPo(cursor.isNull(i + 0) ? null : cursor.getString(i + 0), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.isNull(i + 5) ? null : cursor.getString(i + 5), cursor.isNull(i + 6) ? null : cursor.getString(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
    }
}
