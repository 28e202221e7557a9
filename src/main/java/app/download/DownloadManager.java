/*
 * Runs downloads on two fixed-size thread pools and reads saved download state back from the
 * database. enqueue claims a URL in activeRequests, refuses a URL already claimed, and hands an
 * HttpDownloader run to the pool chosen by priority. dequeue releases the URL so it can be
 * enqueued again. The query methods turn DownloadDao cursors into DownloadRequest or DownloadInfo2
 * lists.
 */
package app.download;

import android.database.Cursor;

import app.download.callback.AbstractDownloader;
import app.download.callback.HttpDownloader;
import app.download.db.DownloadDao;
import app.task.NamedThreadFactory;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    public DownloadDao database;

    public ConcurrentHashMap<String, DownloadRequest> activeRequests;

    public DownloadManager() {
        fastDownloadExecutor.allowCoreThreadTimeOut(true);
        normalDownloadExecutor.allowCoreThreadTimeOut(true);
        activeRequests = new ConcurrentHashMap<>();
    }

    /**
     * With core size equal to max size, extra tasks wait in the priority queue instead of adding
     * threads, and the queue orders them with PriorityTask.compareTo.
     */
    public static ThreadPoolExecutor fastDownloadExecutor = new ThreadPoolExecutor(
            2, 2, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
            new NamedThreadFactory("DTPhigh"));

    public static ThreadPoolExecutor normalDownloadExecutor = new ThreadPoolExecutor(
            3, 3, 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
            new NamedThreadFactory("DTPnorm"));

    public boolean enqueue(final DownloadRequest downloadRequest, final AbstractDownloader.Listener listener) {
        try {
            String message = "尝试添加到队列中 ： " + downloadRequest.downloadUrl;
            // putIfAbsent checks and inserts in one atomic step, so two threads enqueuing the same
            // URL cannot both get past this point.
            DownloadRequest current = activeRequests.putIfAbsent(downloadRequest.downloadUrl, downloadRequest);
            boolean exists = (current != null);
            if (exists) {
                message = "任务正在下载 ： " + downloadRequest.downloadUrl;
                return false;
            }

            message = "添加任务到队列中 ： " + downloadRequest.downloadUrl;
            downloadRequest.status = 1;

            message = "enqueue :  ThreadPool size : " + activeRequests.size();
            DownloadInfo downloadInfo = downloadRequest.info;

            // Only priority 3 uses the two-thread fast pool; every other value, including the
            // Builder default of 1, goes to the three-thread normal pool.
            if (downloadInfo.priority == 3) {
                // execute puts the PriorityTask itself in the queue; submit would wrap it in a
                // FutureTask, which is not Comparable, and the PriorityBlockingQueue could not
                // order it.
                fastDownloadExecutor.execute(new PriorityTask(downloadInfo.priority) {
                    @Override
                    public void run() {
                        new HttpDownloader().download(downloadRequest, listener);
                    }
                });
            } else {
                normalDownloadExecutor.execute(new PriorityTask(downloadInfo.priority) {
                    @Override
                    public void run() {
                        new HttpDownloader().download(downloadRequest, listener);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Synchronized, so on the same manager this and queryRequests never run at once. Any
     * exception, including one from a null database or a row that fails to convert, drops the rows
     * already read and returns an empty list; the result is never null.
     */
    public final synchronized ArrayList<DownloadInfo2> queryInfos(String selection,
                                                                  String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ArrayList<DownloadInfo2> list;
        try {
            cursor = database.querySources(null, selection, selectionArgs, sortOrder);
            list = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadInfo2 newInfo = new DownloadInfo2(cursor);
                    list.add(newInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Null is ignored. Removing by URL frees that URL for a later enqueue, whichever request
     * object was stored under it.
     */
    public void dequeue(DownloadRequest request) {
        if (request != null) {
            activeRequests.remove(request.downloadUrl);
            String message = "onDequeue :  ThreadPool size : " + activeRequests.size();
        }
    }


    public final synchronized ArrayList<DownloadRequest> queryRequests(String selection,
                                                                       String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        ArrayList<DownloadRequest> list;
        try {
            cursor = database.queryDownloads(null, selection, selectionArgs, sortOrder);
            list = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadRequest newRequest = new DownloadRequest(cursor);
                    list.add(newRequest);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return new ArrayList<>();
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * The L suffix keeps the product in long arithmetic: 30*24*60*60*1000 = 2,592,000,000, above
     * the int maximum of 2,147,483,647. Rows whose create_time is at or before that cutoff, 30
     * days back, are returned.
     */
    public ArrayList<DownloadRequest> loadExpired() {
        StringBuilder where = new StringBuilder();
        where.append("create_time<=").append(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        return queryRequests(where.toString(), null, null);
    }

    //从下载数据库中查询 infos
    public DownloadInfo2 findInfoByUrl(String downloadUrl) {
        // The URL is bound as a selection argument, not joined into the SQL; with several matches
        // and no sort order, the first row of the cursor is returned.
        ArrayList<DownloadInfo2> downloadList = queryInfos("download_url=?", new String[]{downloadUrl}, null);
        return downloadList.size() != 0 ? downloadList.get(0) : null;
    }

}
