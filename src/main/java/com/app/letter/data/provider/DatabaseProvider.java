/*
 * Exposes several app databases through one content provider, routing each request by the URI
 * path. Every CRUD method first calls resolveHolder, which maps the first path segment to a DAO or
 * manager singleton and fetches its writable database. It then calls checkOpen and runs the
 * operation on the table named by the last path segment. After a write that touches at least one
 * row, delete, insert and update notify observers of the request URI. query never notifies.
 * onCreate only checks whether required app splits are installed.
 */
package com.app.letter.data.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.account.data.AccountDataManager;
import app.account.data.ConversationManager;
import app.account.data.GroupMemberDao;
import app.account.data.GroupMsgDao;
import app.account.data.GroupNoticeManager;
import app.account.data.MsgRecordDao;
import app.account.data.SysMsgDao;

import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory;

import java.util.List;

public class DatabaseProvider extends ContentProvider {
    /**
     * Pairs a database with a flag that decides whether successful writes trigger a change
     * notification; resolveHolder sets the flag to true in every branch.
     */
    public class DatabaseHolder {
        public SQLiteDatabase db;
        public boolean notifyChanges;

        public DatabaseHolder(SQLiteDatabase db, boolean notifyChanges) {
            this.db = db;
            this.notifyChanges = notifyChanges;
        }
    }

    /**
     * This field and the six below cache the last database handed out for each route. They stay
     * null until the first request for that route.
     */
    public SQLiteDatabase userDb = null;

    public SQLiteDatabase msgRecordDb = null;

    public SQLiteDatabase sysMsgDb = null;

    public SQLiteDatabase accountDataDb = null;

    public SQLiteDatabase groupMsgDb = null;

    public SQLiteDatabase groupMemberDb = null;

    public SQLiteDatabase groupNoticeDb = null;

    // Expected path: /<database>/<table>
    public final synchronized DatabaseHolder resolveHolder(Uri uri) {
        List<String> path = uri.getPathSegments();
        if(path.size() != 2)
            throw new RuntimeException("uri error");

        // The first five routes need an exact match on the first segment. The last two match by
        // suffix, so any segment ending in "groupmember" or "groupnotice" is accepted.
        if(path.get(0).equals("userinfo")) {
            userDb = ConversationManager.getInstance().getWritableDb();
            return new DatabaseHolder(userDb, true);
        } else if (path.get(0).equals("msgrecord")) {
            msgRecordDb = MsgRecordDao.getInstance().getWritableDb();
            return new DatabaseHolder(msgRecordDb, true);
        } else if(path.get(0).equals("sysmsg")) {
            sysMsgDb = SysMsgDao.getInstance().getWritableDb();
            return new DatabaseHolder(sysMsgDb, true);
        } else if(path.get(0).equals("accountdata")) {
            accountDataDb = AccountDataManager.getInstance().getWritableDb();
            return new DatabaseHolder(accountDataDb, true);
        } else if(path.get(0).equals("groupmsg")) {
            groupMsgDb = GroupMsgDao.getInstance().getWritableDb();
            return new DatabaseHolder(groupMsgDb, true);
        } else if(path.get(0).endsWith("groupmember")) {
            groupMemberDb = GroupMemberDao.getInstance().getWritableDb();
            return new DatabaseHolder(groupMemberDb, true);
        } else if(path.get(0).endsWith("groupnotice")) {
            groupNoticeDb = GroupNoticeManager.getInstance().getWritableDb();
            return new DatabaseHolder(groupNoticeDb, true);
        }

        // An unknown first segment throws rather than returning null, so callers never receive a
        // holder for an unrecognised database.
        throw new RuntimeException("uri error");
    }

    public final void notifyUriChanged(Uri uri) {
        Context context = getContext();
        // The context can be null, and so can its resolver. In either case the notification is
        // skipped silently instead of throwing.
        if(context != null) {
            ContentResolver cr = context.getContentResolver();
            if(cr != null)
                cr.notifyChange(uri, null);
        }
    }

    /**
     * Guards against a null handle from a manager's getWritableDb(). The error surfaces as a
     * RuntimeException before any SQL runs.
     */
    public final void checkOpen(DatabaseHolder databaseHolder) {
        if(databaseHolder == null || databaseHolder.db == null)
            throw new RuntimeException("database open failed");
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The default ContentProvider implementation calls insert once per ContentValues entry, so
        // routing and notification follow insert's rules for each row.
        return super.bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseHolder databaseHolder = resolveHolder(uri);
        checkOpen(databaseHolder);
        // For a two-segment path the last segment is the second one, which is used directly as the
        // table name.
        String path = uri.getLastPathSegment();
        int rmCnt = databaseHolder.db.delete(path, selection, selectionArgs);
        // A notification is sent only if at least one row was removed, so a delete that matches
        // nothing leaves observers untouched.
        if(rmCnt > 0 && databaseHolder.notifyChanges) {
            notifyUriChanged(uri);
        }

        return rmCnt;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseHolder databaseHolder = resolveHolder(uri);
        checkOpen(databaseHolder);
        String path = uri.getLastPathSegment();

        try {
            // SQLiteDatabase.insert returns -1 on failure. Only a positive row id counts as
            // success here.
            long id = databaseHolder.db.insert(path, null, values);
            if(id > 0) {
                if(databaseHolder.notifyChanges) {
                    notifyUriChanged(uri);
                }
                // Returns the request URI unchanged rather than one with the new row id appended.
                // Callers cannot learn the id from the result.
                return uri;
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    public boolean onCreate() {
        try {
            // The factory call sits inside the try block, so a failure there is logged and the
            // provider still starts.
            MissingSplitsManager missingSplitsManager = MissingSplitsManagerFactory.create(getContext());

            // Refuse to start when required splits are missing from the install.
            if (missingSplitsManager.isMissingRequiredSplits()) {
                // Returning false reports that the provider failed to start.
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        DatabaseHolder databaseHolder = resolveHolder(uri);
        checkOpen(databaseHolder);
        String path = uri.getLastPathSegment();
        // Grouping and having are always null. The cursor is returned without a notification URI,
        // so it is not refreshed automatically by notifyUriChanged.
        Cursor cursor = databaseHolder.db.query(path, projection, selection, selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseHolder databaseHolder = resolveHolder(uri);
        checkOpen(databaseHolder);
        String path = uri.getLastPathSegment();
        int updateCnt = databaseHolder.db.update(path, values, selection, selectionArgs);
        // As in delete, an update that matches no rows sends no notification.
        if(updateCnt > 0 && databaseHolder.notifyChanges) {
            notifyUriChanged(uri);
        }
        return updateCnt;
    }
}
