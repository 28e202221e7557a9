/*
 * Wraps a ContentResolver so callers can query, update, delete, insert and bulk insert rows of a
 * named table under one base content URI. Each operation first builds its target URI by appending
 * the table name to that base, then forwards the call to the resolver. When the resolver throws,
 * the method prints the stack trace and builds a diagnostic string from the table URI, the call's
 * arguments, MsgDbHelper's table names and open flag, the current time, and the session's login
 * and logout times. It passes that string to BugReportUtil.reportBug and returns a failure value
 * instead of rethrowing. Instances keep only the base URI, context and resolver set in the
 * constructor.
 */
package app.account.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import app.api.UserSession;
import app.letter.dataoper.MsgDbHelper;

import com.app.util.BugReportUtil;

import java.util.Arrays;

public class LetterResolver {

    public static Object lock = new Object();

    public Uri uri = null;

    public Context context = null;

    public ContentResolver resolver = null;

    /**
     * The resolver is fetched from the context once, so a null context fails here with a
     * NullPointerException.
     */
    public LetterResolver(Context context, Uri uri) {
        this.uri = uri;
        this.context = context;
        resolver = this.context.getContentResolver();
    }

    public final Uri buildTableUri(String table) {
        Uri buildUri = this.uri.buildUpon().appendPath(table).build();
        int sdkInt = Build.VERSION.SDK_INT;
        return buildUri;
    }

    /**
     * Returns the resolver's cursor, which may itself be null. After a RuntimeException it also
     * returns null, so callers must null-check the result and close any cursor they get.
     */
    public Cursor query(final String tableName, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(buildTableUri(tableName), projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            StringBuilder query = new StringBuilder().append("letter Exception : ").append(ex.getMessage()).append(", param : ").append(buildTableUri(tableName));
            // Arrays are printed only when non-null, but selection and sortOrder are appended
            // directly, so a null one appears as the text "null".
            query.append(projection != null ? Arrays.toString(projection) : "").append(selection);
            query.append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
            query.append(sortOrder).append(", all tables : ");
            query.append(MsgDbHelper.getInstance(context).tableNames.toString());
            query.append(", isDbOpen : ").append(MsgDbHelper.opened).append(", currentTs : ");
            query.append(System.currentTimeMillis()).append(", loginTs : ").append(UserSession.loginTimeMillis);
            query.append(", logoutTs : ").append(UserSession.logoutTime);
            BugReportUtil.reportBug(2000, 1, query.toString());
        }
        return null;
    }

    /**
     * Returns the number of rows changed, or -1 if the resolver threw, so a result of 0 means no
     * row matched rather than a failure.
     */
    public int update(final String tableName, ContentValues values, String selection, String[] selectionArgs) {
        try {
            return resolver.update(buildTableUri(tableName), values, selection, selectionArgs);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            StringBuilder update = new StringBuilder().append("letter Exception : ").append(ex.getMessage()).append(", param : ").append(buildTableUri(tableName));
            update.append(values != null ? values.toString() : "").append(selection).append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
            update.append(", all tables : ").append(MsgDbHelper.getInstance(context).tableNames.toString()).append(", isDbOpen : ");
            update.append(MsgDbHelper.opened).append(", currentTs : ").append(System.currentTimeMillis());
            update.append(", loginTs : ").append(UserSession.loginTimeMillis).append(", logoutTs : ").append(UserSession.logoutTime);
            BugReportUtil.reportBug(2000, 3, update.toString());
        }
        return -1;
    }

    /**
     * Like update, the result is the deleted row count, with -1 reserved for a thrown
     * RuntimeException.
     */
    public int delete(final String tableName, String selection, String[] selectionArgs) {
        try {
            return resolver.delete(buildTableUri(tableName), selection, selectionArgs);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            StringBuilder delete = new StringBuilder().append("letter Exception : ").append(ex.getMessage()).append(", param : ").append(buildTableUri(tableName));
            delete.append(selection).append(selectionArgs != null ? Arrays.toString(selectionArgs) : "");
            delete.append(", all tables : ").append(MsgDbHelper.getInstance(context).tableNames.toString()).append(", isDbOpen : ").append(MsgDbHelper.opened);
            delete.append(", currentTs : ").append(System.currentTimeMillis()).append(", loginTs : ").append(UserSession.loginTimeMillis);
            delete.append(", logoutTs : ").append(UserSession.logoutTime);
            BugReportUtil.reportBug(2000, 4, delete.toString());
        }
        return -1;
    }

    /**
     * The URI of the new row is reduced to 1, which discards the row's identity. A null URI from
     * the resolver and a thrown exception both give -1.
     */
    public long insert(final String tableName, ContentValues initialValues) {
        try {
            if (resolver.insert(buildTableUri(tableName), initialValues) != null)
                return 1;
            else
                return -1;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            StringBuilder query = new StringBuilder().append("letter Exception : ").append(ex.getMessage()).append(", param : ").append(buildTableUri(tableName));
            query.append(initialValues != null ? initialValues.toString() : "").append(", all tables : ");
            query.append(MsgDbHelper.getInstance(context).tableNames.toString()).append(", isDbOpen : ").append(MsgDbHelper.opened);
            query.append(", currentTs : ").append(System.currentTimeMillis()).append(", loginTs : ").append(UserSession.loginTimeMillis);
            query.append(", logoutTs : ").append(UserSession.logoutTime);
            BugReportUtil.reportBug(2000, 5, query.toString());
            return -1;
        }
    }

    /**
     * The count returned by the resolver is ignored, so true only means nothing was thrown. This
     * method catches any Exception, while the others catch only RuntimeException.
     */
    public boolean bulkInsert(final String tableName, ContentValues[] values) {
        try {
            resolver.bulkInsert(buildTableUri(tableName), values);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder stringBuilder = new StringBuilder().append("letter Exception : ").append(e.getMessage()).append(", param : ").append(buildTableUri(tableName));
            // Arrays.toString writes each ContentValues through its own toString, so the report
            // includes every row's values.
            stringBuilder.append(values != null ? Arrays.toString(values) : "").append(", all tables : ").append(MsgDbHelper.getInstance(context).tableNames.toString());
            stringBuilder.append(", isDbOpen : ").append(MsgDbHelper.opened).append(", currentTs : ").append(System.currentTimeMillis());
            stringBuilder.append(", loginTs : ").append(UserSession.loginTimeMillis).append(", logoutTs : ").append(UserSession.logoutTime);
            BugReportUtil.reportBug(2000, 6, stringBuilder.toString());
            return false;
        }
        return true;
    }

}
