/*
 * Serializes all reads and writes of the downloads and sources tables through one lock and one
 * lazily opened writable database. Each operation opens the database if needed and runs one
 * statement or batch. It returns a row id, row count or cursor, or a zero or null default when the
 * database is unavailable. On SQLiteDiskIOException it reopens the database, bumps the shared
 * retryCount and, when shouldRetry allows, calls itself again. Other SQLExceptions are printed and
 * reported through logError, except in clearGarbage.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;

import app.context.AppState;
import app.download.DownloadInfo2;
import app.download.DownloadRequest;
import app.log2.CommonStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadDao {

    public DownloadDbHelper helper;
    /**
     * Counts disk I/O failures across every operation of this DAO; shouldRetry stops retrying once
     * the count exceeds 10.
     */
    public volatile int retryCount = 0; //执行次数
    /**
     * Guards database and every statement. Java monitors are reentrant, so the recursive retries
     * re-enter the lock on the same thread.
     */
    public Object lock = new Object();
    /**
     * Shared handle, opened lazily by openDatabase and replaced by reopenDatabase; null means it
     * could not be opened.
     */
    public SQLiteDatabase database = null;

    public DownloadDao( Context context) {
        try {
            // If the helper can't be created it stays null; openDatabase then catches the failure
            // and leaves database null, so operations return their defaults.
            helper = DownloadDbHelper.getInstance(context);
        } catch (Exception e) {

        }
    }

    /**
     * 是否需要重试
     */
    public final boolean shouldRetry() {
        // retryCount is incremented before this check. Starting from 0, the first ten disk I/O
        // failures retry and the eleventh, at count 11, gives up.
        if (retryCount > 10)
            return false;
        try {
            // The 300 ms pause happens while the caller holds lock, so other database calls on
            // this DAO wait through it.
            Thread.sleep(300);
            return true;
        } catch (InterruptedException e) {
            // An interrupted sleep is printed and still allows a retry.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            logError(e.getMessage());
        }
        return true;
    }

    /**
     * 插入下载记录
     */
    public long insertDownload(DownloadRequest request) {
        long result = 0;
        // Values are built before taking the lock, so the conversion doesn't hold up other
        // database callers.
        ContentValues values = request.toContentValues();
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    // insert returns the new _id, or -1 on failure. That value goes into
                    // request.rowId, which doUpdate later uses to find the row.
                    result = database.insert("downloads", null, values);
                    request.rowId = result;
                }
            } catch (SQLiteDiskIOException sqe) {
                // The handle is closed and reopened before the retry, and the retry's result
                // replaces the default 0.
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = insertDownload(request);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    public final void incrementRetry() {
        retryCount++;
    }

    /**
     * Reuses the open handle and replaces only a null or closed one. Any failure, including a null
     * helper, leaves database null.
     */
    public final SQLiteDatabase openDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
        } catch (Exception e) {
            database = null;
        }
        return database;
    }

    /**
     * Closes an open handle and always fetches a new one, even when the old one still looked open.
     */
    public final SQLiteDatabase reopenDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
            }
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            database = null;
        }
        return database;
    }


    /**
     * 修改下载记录
     */
    public synchronized int update(DownloadRequest request) {
        // Locks this DAO object and then lock inside doUpdate; direct callers of doUpdate take
        // only lock.
        return doUpdate(request);
    }

    public final void logError(String message) {
        AppState.onEvent(2013, 0, message);
    }

    public final int doUpdate(DownloadRequest request) {
        int result = 0;
        ContentValues values = request.toContentValues();
        // Matches _id against request.rowId, so the request must carry the id set by
        // insertDownload; no match returns 0.
        String[] whereArg = new String[]{
                new StringBuilder().append(request.rowId).toString()
        };
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    result = database.update("downloads", values, "_id=?", whereArg);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = doUpdate(request);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 删除下载记录(根据url)
     */
    public void removeDownload(DownloadRequest request) {
        // Deletes every downloads row with this url, since download_url is not unique in that
        // table; the count is not used.
        int delete_result = deleteDownloadByUrl(request.downloadUrl);
        if (delete_result > 0) {

        }
    }

    /**
     * 删除下载记录
     */
    public final int deleteDownloadByUrl(String url) {
        int result = 0;
        // Appending to a StringBuilder turns a null url into the text "null", so a null url
        // matches only rows whose url is that literal text.
        String whereArg[] = new String[]{
                new StringBuilder().append("").append(url).toString()
        };
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    result = database.delete("downloads", "download_url=?", whereArg);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = deleteDownloadByUrl(url);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 查询下载资源
     */
    public Cursor querySources(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The returned Cursor belongs to the caller, who must close it. It is null when the
        // database is unavailable or a non-I/O SQLException occurred.
        Cursor result = null;
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    result = database.query("sources", projection, selection, selectionArgs, null, null, sortOrder);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = querySources(projection, selection, selectionArgs, sortOrder);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 查询下载记录
     */
    public Cursor queryDownloads(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Same contract as querySources, run against downloads.
        Cursor result = null;
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    result = database.query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = queryDownloads(projection, selection, selectionArgs, sortOrder);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 新增下载资源
     */
    public long replaceSource(DownloadInfo2 source) {
        long result = 0;
        ContentValues values = source.toContentValues();
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    // replace deletes any sources row with the same download_url primary key and
                    // inserts this one; it returns the row id, or -1 on failure.
                    result = database.replace("sources", null, values);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = replaceSource(source);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }

        return result;
    }

    /**
     * 删除下载资源
     */
    public void removeSource(DownloadInfo2 source) {
        // Deletes by url; a source whose url has no row changes nothing.
        int delete_result = deleteSourceByUrl(source.url);
        if (delete_result > 0) {
        }
    }

    /**
     * 新增下载资源
     */
    public void replaceSources(ConcurrentHashMap<String, DownloadInfo2> source) {
        // Null or empty maps return before any lock or database work.
        if ((source == null) || (source.isEmpty())) return;
        replaceAllSources(source);
    }

    /**
     * 批量新增下载资源
     */
    public final void replaceAllSources(Map<String, DownloadInfo2> argMap) {
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    // All replaces commit together. If one throws before setTransactionSuccessful,
                    // endTransaction in the finally block rolls the whole batch back.
                    database.beginTransaction();
                    for (String key : argMap.keySet()) {
                        DownloadInfo2 info = argMap.get(key);
                        // Null entries are skipped rather than written.
                        if (info != null) {
                            ContentValues values = info.toContentValues();
                            database.replace("sources", null, values);
                        }
                    }
                    database.setTransactionSuccessful();
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    replaceAllSources(argMap);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            } finally {
                // Errors from endTransaction are swallowed, so the finally block never masks the
                // original outcome.
                try {
                    if (database != null) {
                        database.endTransaction();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 删除资源
     */
    public final int deleteSourceByUrl(String url) {
        int result = 0;
        String whereArg[] = new String[]{
                new StringBuilder().append("").append(url).toString()
        };
        synchronized (lock) {
            openDatabase();
            try {
                if (database != null) {
                    // download_url is the primary key of sources, so at most one row is removed.
                    result = database.delete("sources", "download_url=?", whereArg);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    result = deleteSourceByUrl(url);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                logError(e.getMessage());
            }
        }
        return result;
    }

    /**
     * 删除30天前创建的下载记录
     */
    public void clearGarbage() {
        int result = 0;
        // 30L forces long arithmetic: 30*24*60*60*1000 is 2,592,000,000, which overflows int. Rows
        // whose create_time is at or before now minus that are deleted.
        String whereArg[] = new String[]{
                CommonStrings.newBuilder("").append(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000).toString()
        };
        synchronized (lock) {
            openDatabase();
            // Only disk I/O errors are handled here; any other SQLException propagates to the
            // caller.
            try {
                if (database != null) {
                    result = database.delete("downloads", "create_time<=?", whereArg);
                }
            } catch (SQLiteDiskIOException sqe) {
                reopenDatabase();
                incrementRetry();
                if (shouldRetry()) {
                    clearGarbage();
                }
            }
        }
        CommonStrings.logInt("clearGarbage delResult : ",result);
    }
}
