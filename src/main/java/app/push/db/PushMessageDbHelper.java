/*
 * Persists push messages in one SQLite table keyed by their pushid parameter, with each message's
 * JSON as content, and uses it to recognise repeated pushes. loadMessages returns the stored
 * copies for a message's pushid. When there are none, it saves the message through saveMessage,
 * which replaces any row with the same id and then trims the table via cleanRedundantMessages. All
 * three methods hold the shared static dbLock and close the database they open before returning.
 */
package app.push.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.analytics3.PushTracker;

import com.torrovex.push.common.bean.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "cm_push_message_db.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * Row limit enforced by cleanRedundantMessages, which removes one row once the count exceeds
     * it.
     */
    public static final int MAX_MSG_COUNT = 50;
    public static final String PushMsgColumnContent = "push_content";
    public static final String PushMsgColumnId = "push_id";
    public static final String PushMsgTable = "push_msg_table";
    public static final String PushMsgTableCreateSql = "CREATE TABLE push_msg_table(push_id TEXT primary key, push_content TEXT);";
    public static PushMessageDbHelper instance;
    /**
     * One static lock guards every database operation across all helper instances; Java monitors
     * are reentrant, so saveMessage can call cleanRedundantMessages while holding it.
     */
    public static Object dbLock;

    static {
        PushMessageDbHelper.instance = null;
        PushMessageDbHelper.dbLock = new Object();
    }

    public PushMessageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Creates the shared instance on the first call with a non-null context; later contexts are
     * ignored, and a null context before creation returns null.
     */
    public static synchronized PushMessageDbHelper getInstance(Context context) {
        if (PushMessageDbHelper.instance == null && context != null) {
            PushMessageDbHelper.instance = new PushMessageDbHelper(context);
        }
        return PushMessageDbHelper.instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PushMsgTableCreateSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PushTracker.getInstance().trackEvent("PushMessageDbHelper -- onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        db.execSQL(PushMsgTableCreateSql);
    }

    /**
     * Returns null when the message has no pushid, the database is unavailable or the query
     * throws; none of these cases saves the message.
     */
    public List<PushMessage> loadMessages(PushMessage msg) {
        String pushMsgId = msg.getParam("pushid");
        if (TextUtils.isEmpty(pushMsgId)) {
            return null;
        }
        synchronized (PushMessageDbHelper.dbLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            List<PushMessage> msgs = null;
            try {
                db = getReadableDatabase();
                if (db == null) {
                    return null;
                }
                String[] projection = new String[1];
                projection[0] = PushMessageDbHelper.PushMsgColumnContent;
                cursor = db.query(PushMessageDbHelper.PushMsgTable, projection, "push_id = ?", new String[]{pushMsgId}, null, null, null);
                if (null != cursor) {
                    msgs = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        // Content is read as bytes and decoded with the platform default charset
                        // before being parsed into a new PushMessage. Null or empty values are
                        // skipped, so such rows do not count as a stored copy.
                        byte[] pushMessageJsonBytes = cursor.getBlob(0);
                        if (pushMessageJsonBytes != null && pushMessageJsonBytes.length > 0) {
                            String text = new String(pushMessageJsonBytes);
                            PushMessage message = new PushMessage();
                            message.parseJson(text);
                            msgs.add(message);
                        }
                    }
                }
            } catch (Exception ex) {
                return null;
            } finally {
                if (null != db) {
                    db.close();
                }
                if (null != cursor) {
                    cursor.close();
                }
            }
            // A non-empty list means the pushid was seen before. Otherwise the message is saved
            // and the empty list is returned, or null if the query gave no cursor.
            if (msgs != null) {
                int count = msgs.size();
                if (count != 0) return msgs;
            }
            // not stored yet: remember this message
            saveMessage(msg);
            return msgs;
        }
    }

    /**
     * Returns true after a successful write and also when msg is null or has no pushid, in which
     * case nothing is written; any exception returns false.
     */
    public final boolean saveMessage(PushMessage msg) {
        synchronized (PushMessageDbHelper.dbLock) {
            SQLiteDatabase db = null;
            try {
                if (null != msg && !TextUtils.isEmpty(msg.getParam("pushid"))) {
                    db = this.getWritableDatabase();
                    if (null != db) {
                        // Deleting before inserting keeps one row per pushid, so a repeated
                        // message does not break the push_id primary key.
                        db.delete(PushMessageDbHelper.PushMsgTable, "push_id=?", new String[]{msg.getParam("pushid")});
                        db.execSQL("insert into push_msg_table (push_id, push_content) values(?,?)", new Object[]{msg.getParam("pushid"), msg.getJson()});
                        this.cleanRedundantMessages();
                    }
                }
                return true;
            } catch (Exception ex) {

            } finally {
                if (null != db) {
                    db.close();
                }
            }

            return false;
        }
    }

    public final void cleanRedundantMessages() {
        synchronized (PushMessageDbHelper.dbLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            int msgCount;
            try {
                db = this.getWritableDatabase();
                if (null != db) {
                    // All rows are queried only to count them; because each save adds at most one
                    // row, removing one row brings 51 rows back to 50.
                    cursor = db.query(PushMessageDbHelper.PushMsgTable, (String[]) null, (String) null, (String[]) null, (String) null, (String) null, (String) null);
                    if (null != cursor) {
                        msgCount = cursor.getCount();
                        // over the limit: drop the first stored message
                        if (msgCount > MAX_MSG_COUNT) {
                            String msgId = "";
                            if (cursor.moveToNext()) {
                                int columnIndex = cursor.getColumnIndex("push_id");
                                msgId = cursor.getString(columnIndex);
                            }
                            if (!TextUtils.isEmpty(msgId)) {
                                db.execSQL("DELETE FROM push_msg_table WHERE push_id=?", new Object[]{msgId});
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (null != db) {
                    try {
                        db.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
                if (null != cursor) {
                    try {
                        cursor.close();
                    } catch (Exception closeEx) {
                        closeEx.printStackTrace();
                    }
                }
            }
        }
    }
}
