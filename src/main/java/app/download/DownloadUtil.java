/*
 * Coordinates resource downloads around one background HandlerThread. postDownload, postInfo,
 * sendCancel and postRequest turn calls into messages, and DownloadHandler handles them one at a
 * time by calling doDownload, markCancelled, removeDownloadFiles or notifyListeners. doDownload
 * reports an already present resource at once with status 4; otherwise it builds or reuses a
 * DownloadRequest and enqueues it on the DownloadManager with this object as callback.
 * onDownloadChanged then records stats, unzips or saves the finished source through DownloadDao,
 * and posts MSG_NOTIFY back to the handler thread. The DAO, queue and handler are static and
 * created by init, and the post methods drop their messages while the handler is missing or its
 * thread is not alive.
 */
package app.download;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import app.context.AppState;
import app.download.callback.AbstractDownloader;
import app.download.db.DownloadDao;
import app.image.AppUtils;
import app.task.ThreadPool;
import app.util.HashUtils;
import app.util.NamedHandlerThread;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 管理下载的utils
 * 下载任务在独立的 HandlerThread 中处理，结果通过 DownloadListener 回调通知。
 */
public class DownloadUtil implements AbstractDownloader.Listener {

    /**
     * Static fields shared by every instance; all of these except listeners are assigned in init.
     */
    public static DownloadDao database;
    public static DownloadManager taskQueue;
    /**
     * Guards listeners: addListener and removeListener take the write lock, and the broadcast in
     * notifyListeners takes the read lock.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static ArrayList<DownloadListener> listeners = new ArrayList<>();

    //单例
    public static DownloadUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the single instance is created when getInstance first loads this class, and
     * class initialisation guarantees that happens only once.
     */
    public static class InstanceHolder {
        public static final DownloadUtil instance = new DownloadUtil();
    }

    public static Context appContext;
    public static HandlerThread handlerThread;
    public static DownloadHandler handler;

    /**
     * The message is recorded only when isUpload is true, and any exception from recordLog is
     * swallowed so logging cannot break the caller.
     */
    public static void logDebug(String caller, String content, boolean isUpload) {
        String s = "DownloadUtil::" + caller + " content " + content;
        if (isUpload) {
            try {
                AppState.recordLog(s);
            } catch (Exception ignored) {
            }
        }
    }

    public DownloadManager getTaskQueue() {
        return taskQueue;
    }

    /**
     * The DAO is created before the queue so it can be handed to it. The thread must be started
     * before getLooper, which returns null for a HandlerThread that was never started.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        database = new DownloadDao(appContext);
        taskQueue = new DownloadManager();
        taskQueue.database = database;
        handlerThread = new NamedHandlerThread("DownloadUtil-H", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new DownloadHandler(handlerThread.getLooper());
    }

    public DownloadDao getDatabase() {
        return database;
    }

    /**
     * True only while the queue's activeRequests map holds this url; an empty url gives false.
     */
    public boolean hasTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return taskQueue.activeRequests.get(url) != null;
    }

    /**
     * 直接提交下载
     *
     * @param downloadInfo
     * @param listener
     */
    public void postDownload(DownloadInfo downloadInfo, DownloadListener listener) {
        // Dropped silently when the info or its url is missing or the download thread is not
        // running. The listener travels paired with the info inside the message.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.downloadUrl) && handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(
                    HandlerMsgType.MSG_DOWNLOAD, new Pair<>(downloadInfo, listener)));
        }
    }

    /**
     * 直接提交下载
     *
     * @param downloadInfo
     */
    public void postInfo(DownloadInfo downloadInfo) {
        // Same checks as postDownload, but no per-request listener is sent, so results reach only
        // the global listeners.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.downloadUrl) && handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(HandlerMsgType.MSG_POST_TASK, downloadInfo));
        }
    }

    public void removeListener(DownloadListener downloadListener) {
        lock.writeLock().lock();
        listeners.remove(downloadListener);
        lock.writeLock().unlock();
    }

    /**
     * 向下载线程发送带下载请求的消息
     *
     * @param what
     * @param downloadRequest
     */
    public final void postRequest(int what, DownloadRequest downloadRequest) {
        // what should be one of the HandlerMsgType codes; the message is dropped if the thread is
        // not alive.
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(what, downloadRequest));
        }
    }

    /**
     * Only posts the cancel. The status change happens later in markCancelled on the handler
     * thread, after any messages queued before it.
     */
    public void sendCancel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (handler != null && handlerThread.isAlive()) {
            handler.sendMessage(handler.obtainMessage(HandlerMsgType.MSG_DOWNLOAD_CANCEL, url));
        }
    }

    /**
     * A request's own listener, when set, is the only one told. Otherwise every global listener is
     * called under the read lock, and an exception from one of them is caught but stops the
     * remaining listeners for that call.
     */
    public final void notifyListeners(DownloadRequest downloadRequest) {
        DownloadListener downloadListener = downloadRequest.listener;
        if (downloadListener == null) {
            lock.readLock().lock();
            try {
                for (DownloadListener listener : listeners) {
                    listener.onRequestChanged(downloadRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lock.readLock().unlock();
        } else {
            downloadListener.onRequestChanged(downloadRequest);
            // Once the request is resumable, finished or in status 3 (the status markCancelled
            // sets), its own listener is dropped, so any later notification for it goes to the
            // global listeners.
            if (downloadRequest.isResumable() || downloadRequest.isFinished() || downloadRequest.status == 3) {
                downloadRequest.listener = null;
            }
        }
    }

    @Override
    public void onDownloadChanged(int status, final DownloadRequest downloadRequest, int statusCode, final Object o) {
        String downloadUrl = downloadRequest.downloadUrl;
        if (status == 1) {
            postRequest(HandlerMsgType.MSG_NOTIFY, downloadRequest);
            DownloadStats.markStart(downloadUrl);
        } else if (status == 3) {
            logDebug("downloadObserver END_DOWNLOAD ", "nParam1= " + statusCode + downloadRequest.toString(), true);
            boolean isSuccess = (statusCode == 1000);
            DownloadStats.complete(downloadUrl, isSuccess, downloadRequest.totalSize);
            if (statusCode == 1000) {
                // No notification is posted directly in this branch. Unzipper receives an
                // UnzipTask built with this instance, the request, the zip path and the output
                // directory, and its last argument is 1 or 0 from isBqme.
                if (downloadRequest.unzip) {
                    final String path = downloadRequest.path;
                    final String outputDir = downloadRequest.info.outputDir;
                    Unzipper.unzip(path, outputDir,
                            new UnzipTask(this, downloadRequest.info.isDelZip(), downloadRequest, outputDir, downloadRequest.info.type, downloadUrl, path, downloadRequest.info.isBqme()),
                            downloadRequest.info.isBqme() ? 1 : 0);
                } else {
                    // Without unzipping, the output directory becomes the local path. It is cached
                    // in memory for the path-cached types and saved through replaceSource before
                    // listeners are notified.
                    cacheLocalPath(downloadRequest.info.type, downloadRequest.downloadUrl, downloadRequest.info.outputDir);
                    DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(downloadRequest.downloadUrl);
                    builder.fileType = downloadRequest.info.type;
                    builder.localPath = downloadRequest.info.outputDir;
                    builder.fileId = downloadRequest.info.fileId;
                    InstanceHolder.instance.getDatabase().replaceSource(new DownloadInfo2(builder));
                    postRequest(HandlerMsgType.MSG_NOTIFY, downloadRequest);
                }
            } else {
                postRequest(HandlerMsgType.MSG_NOTIFY, downloadRequest);
            }
        } else if (status == 2) {
            postRequest(HandlerMsgType.MSG_NOTIFY, downloadRequest);
        }
    }

    /**
     * Runs on the handler thread, and any exception is caught and printed so one bad request
     * cannot stop the thread.
     */
    public final void doDownload(DownloadInfo downloadInfo, DownloadListener listener) {
        try {
            if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.downloadUrl)) {
                return;
            }

            String zipUrl = downloadInfo.downloadUrl;
            String modelValue = downloadInfo.type;
            String sid = downloadInfo.fileId;
            boolean unzip = downloadInfo.unzip;

            boolean isExists = false;
            String existsPath = null;
            // An explicit outputDir is checked on disk first, then the memory cache or derived
            // path. When outputDir already exists, existsPath stays null, so createRequest
            // receives no destination path.
            if (!TextUtils.isEmpty(downloadInfo.outputDir)) {
                isExists = isFileExists(downloadInfo.outputDir);
            }

            if (!isExists) {
                //检查缓存或本地是否已有该文件,如果有就不要下载
                Pair<Boolean, String> result = isCacheFileExisted(zipUrl, modelValue, downloadInfo.extStorage);
                if (result.first) {
                    existsPath = result.second;
                    isExists = true;
                }
            }

            // When the resource is already present, nothing is enqueued: a request with status 4
            // goes straight to notifyListeners. For example, a non-empty outputDir leads here.
            if (isExists) {//先判断本地zip包是否存在
                String msg = "DownloadUtil::doDownload FileExisted " + modelValue + " url " + zipUrl;
                DownloadRequest downloadRequest = createRequest(downloadInfo, existsPath);
                downloadRequest.unzipStatus = unzip ? 1 : 0;
                downloadRequest.status = 4;
                downloadRequest.listener = listener;
                notifyListeners(downloadRequest);
                return;
            }
            try {
                //删除老的本地资源
                if ("faceModel".equals(modelValue)) {
                    String dirPath = getSubDir(modelValue, false);
                    File modelDir = new File(dirPath);
                    AppUtils.deleteRecursively(modelDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stats are registered and the request is enqueued with this object as the callback,
            // which routes progress back into onDownloadChanged. shrinkFiles runs after each
            // enqueue.
            DownloadStats.register(zipUrl, modelValue, sid);
            DownloadRequest downloadRequest = createRequest(downloadInfo, null);
            downloadRequest.listener = listener;
            taskQueue.enqueue(downloadRequest, this);
            DownloadUtil2.getInstance().shrinkFiles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //第一个参数标识文件是否已存在，第二个返回下载好的路径
    public Pair<Boolean, String> isCacheFileExisted(String url, String type, boolean extStorage) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            return new Pair<>(false, "");
        }
        boolean isExisted;                             //是否有文件
        String localPath;                             //本地文件路径
        if (localPaths.containsKey(url)) {
            localPath = localPaths.get(url);
            if (TextUtils.isEmpty(localPath)) {
                String msg = "isCacheFileExisted  false localPath : " + localPath + " Url : " + url;
                return new Pair<>(false, "");
            } else {
                String msg = "isCacheFileExisted  true localPath : " + localPath + " Url : " + url;
                return new Pair<>(true, localPath);
            }
        }
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
            isExisted = false;
            localPath = "";
        } else {
            String targetPath = buildFilePath(url, type, extStorage);
            if (isFileExists(targetPath)) {        //如果存在该文件，则返回路径
                isExisted = true;
                localPath = targetPath;
                String msg = "isFileExisted : true Url : " + url + " filePath : " + localPath;
            } else {
                isExisted = false;
                localPath = targetPath;
                String msg = "isFileExisted : false Url : " + url + " filePath : " + localPath;
            }
        }

        if (isExisted) {
            cacheLocalPath(type, url, localPath);
        } else {
            cacheLocalPath(type, url, "");
        }
        // On a miss the second element is "" even though localPath holds the target path.
        return new Pair<>(isExisted, isExisted ? localPath : "");
    }

    /**
     * Gives only the flag from isCacheFileExisted, so it uses the same memory cache.
     */
    public boolean isDownloaded(String url, String fileType, String version, boolean exStorage) {
        if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(url)) {
            return false;
        }
        Pair<Boolean, String> result = isCacheFileExisted(url, fileType, exStorage);
        return result.first;
    }

    /**
     * Maps a url to its resolved local path, where "" means known to be missing. It is filled only
     * for frameSrc, engineSrc and stickerSrc and emptied by clearLocalPaths.
     */
    public ConcurrentHashMap<String, String> localPaths = new ConcurrentHashMap<>();

    //将文件路径保存到内存
    public final void cacheLocalPath(String fileType, String url, String localPath) {
        switch (fileType) {
            case "frameSrc":
            case "engineSrc":
            case "stickerSrc":
                localPaths.put(url, localPath);
                break;
            default:
                break;
        }
    }

    /**
     * Result ends in a separator, so it names a directory. For example, type stickerSrc on
     * internal storage gives filesDir/download/stickerSrc/<md5 name>/.
     */
    public final String buildFilePath(String url, String type, boolean extStorage) {
        String finalPath = getSubDir(type, extStorage);
        String zipName = extractMd5Name(url);
        return finalPath + zipName + File.separator;
    }

    /**
     * Uses the last path segment when it embeds a hash as md5_<32 chars>_.zip; otherwise falls
     * back to HashUtils.md5 of the whole url.
     */
    public final String extractMd5Name(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String md5Name = "";
        try {
            String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
            // 41 is the shortest name that can match: 4 for "md5_", 32 for the hash and 5 for
            // "_.zip".
            if (fileName.length() >= 41) {
                fileName = fileName.toLowerCase();
                // 文件名形如 xxx_md5_<32位md5>_.zip
                int indexOfMd5 = fileName.indexOf("md5_") + 4;
                int indexOfMd5Suffix = fileName.indexOf("_.zip");
                // indexOf returns -1 when "md5_" is absent, which becomes 3 after adding 4, so the
                // check for at least 4 rules that case out. The gap of exactly 32 makes sure a
                // full hash sits between the markers.
                if (indexOfMd5 >= 4 && indexOfMd5Suffix - indexOfMd5 == 32) {
                    md5Name = fileName.substring(indexOfMd5, indexOfMd5Suffix);
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(md5Name)) {
            md5Name = HashUtils.md5(url);
        }
        return md5Name;
    }

    /**
     * Returns "" when nothing is found locally. The access is still recorded through saveTaskInfo,
     * hit or miss.
     */
    public String resolvePath(String url, String type, String fileId, boolean extStorage) {
        String localPath = "";
        Pair<Boolean, String> result = isCacheFileExisted(url, type, extStorage);
        if (result.first && !TextUtils.isEmpty(result.second)) {
            localPath = result.second;
        }
        saveTaskInfo(url, type, fileId, localPath);
        return localPath;
    }

    public String getFilePath(final String url, String fileType, boolean extStorage) {
        return resolvePath(url, fileType, "", extStorage);
    }

    public volatile int pendingCount;
    public ConcurrentHashMap<String, DownloadInfo2> infoCache = new ConcurrentHashMap<>();

    //更新数据库中最后访问时间
    public final synchronized void saveTaskInfo(String url, String fileType, String fileId, String localPath) {
        pendingCount++;
        if (!infoCache.containsKey(url)) {
            DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(url);
            builder.localPath = localPath;
            builder.fileType = fileType;
            builder.fileId = fileId;
            infoCache.put(url, new DownloadInfo2(builder));
        }
        DownloadStats.reportResourceUse(url);
        if (pendingCount > 10) {
            flushCache();
        }
    }

    /**
     * The buffer is copied and cleared before the write is handed to ThreadPool, so new calls fill
     * a fresh buffer while the snapshot is saved off the calling thread.
     */
    public final void flushCache() {
        final ConcurrentHashMap<String, DownloadInfo2> concurrentHashMap = new ConcurrentHashMap<>();
        concurrentHashMap.putAll(infoCache);
        infoCache.clear();
        pendingCount = 0;
        ThreadPool.execute2(new SaveCacheTask(concurrentHashMap));
    }

    /**
     * Writes one snapshot of buffered records through replaceSources.
     */
    public class SaveCacheTask implements Runnable {
        public ConcurrentHashMap<String, DownloadInfo2> pendingInfos;

        public SaveCacheTask(ConcurrentHashMap<String, DownloadInfo2> pendingInfo) {
            pendingInfos = pendingInfo;
        }

        @Override
        public void run() {
            database.replaceSources(pendingInfos);
        }
    }

    /**
     * Empty type gives "". A plain file sitting where the type directory should be is deleted and
     * replaced by a directory, and a missing directory is created.
     */
    public String getSubDir(String type, boolean extStorage) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        String parentDir = extStorage ? getExternalDir() : getDownloadDir();
        String subDir = type + File.separator;
        String resourcePath = parentDir + subDir;
        File modelDir = new File(resourcePath);
        if (modelDir.exists()) {
            if (modelDir.isFile()) {
                modelDir.delete();
                modelDir.mkdirs();
            }
        } else {
            modelDir.mkdirs();
        }
        return resourcePath;
    }

    /**
     * A path counts as existing only when it is a non-empty file or a directory with at least one
     * entry. An empty directory therefore gives false, which leads to a fresh download.
     */
    public boolean isFileExists(String path) {
        File file = new File(path);
        boolean isExists = file.exists();
        if (!isExists) {
            return false;
        }
        if (file.isFile()) {
            return file.length() != 0;
        } else if (file.isDirectory()) {
            File[] list = file.listFiles();
            return list != null && list.length > 0;
        }
        return false;
    }

    /**
     * 移除该url对应下载任务的单独回调
     *
     * @param url
     */
    public void detachListener(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadRequest downloadRequest = taskQueue.activeRequests.get(url);
        if (downloadRequest != null) {
            downloadRequest.listener = null;
        }
    }

    public void clearLocalPaths() {
        localPaths.clear();
    }

    /**
     * Nothing happens when the queue finds no record for the url. The database rows are deleted
     * before the files, and any exception is caught and printed.
     */
    public final void removeDownloadFiles(String url) {
        DownloadInfo2 downloadInfo = taskQueue.findInfoByUrl(url);
        if (downloadInfo != null) {
            try {
                String path = downloadInfo.localPath;
                database.deleteSourceByUrl(url);
                database.deleteDownloadByUrl(url);
                //尽早删除
                File file = new File(path);
                if (file.exists()) {
                    if (file.isFile()) {
                        file.delete();
                    } else {
                        AppUtils.deleteRecursively(file);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A listener that is already registered, according to contains, is not added again.
     */
    public void addListener(DownloadListener downloadListener) {
        lock.writeLock().lock();
        if (!listeners.contains(downloadListener)) {
            listeners.add(downloadListener);
        }
        lock.writeLock().unlock();
    }

    public final String getExternalDir() {
        // Uses the app's external "Download" directory when storage is mounted or not removable
        // and that directory is available. Otherwise it falls back to the same internal path
        // getDownloadDir uses, always ending in a separator.
        boolean writable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable();
        String cacheDir = null;
        if (writable) {
            File file = appContext.getExternalFilesDir("Download");
            if (file != null) {
                cacheDir = file.getPath() + File.separator;
            }
        }
        if (cacheDir == null) {
            cacheDir = appContext.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;
        }

        File file = new File(cacheDir);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return cacheDir;
    }

    public final String getDownloadDir() {
        // Internal download root. It is created when missing or when that path is not a directory.
        String parentDir = appContext.getFilesDir().getAbsolutePath() + File.separator + "download" + File.separator;
        File pathDir = new File(parentDir);
        if (!pathDir.exists() || !pathDir.isDirectory()) {
            pathDir.mkdirs();
        }
        return parentDir;
    }

    /**
     * Reuses the active request for the url, then a stored one from the database, and only then
     * creates and inserts a new one. sqlEscapeString quotes the url so quotes inside it keep the
     * selection valid. outputDir is filled only for a new request whose outputDir is empty:
     * destPath if given, else buildFilePath.
     */
    public final DownloadRequest createRequest(DownloadInfo downloadInfo, String destPath) {
        DownloadRequest downloadRequest = taskQueue.activeRequests.get(downloadInfo.downloadUrl);
        String downloadUrl = downloadInfo.downloadUrl;
        if (downloadRequest == null) {
            String selection = "download_url=" + DatabaseUtils.sqlEscapeString(downloadUrl);
            ArrayList<DownloadRequest> requests = taskQueue.queryRequests(selection, null, null);
            if (requests.size() != 0) {
                downloadRequest = requests.get(0);
            }
        }

        String cacheDir = downloadInfo.extStorage ? getExternalDir() : getDownloadDir();
        String tmpDir = cacheDir + "tmp" + File.separator;
        File pathDir = new File(tmpDir);
        if (!pathDir.exists() || !pathDir.isDirectory()) {
            pathDir.mkdirs();
        }
        // The temporary path is tmp/<md5 name> under the chosen root, and it is reassigned even on
        // a reused request.
        String localPath = tmpDir + extractMd5Name(downloadUrl);
        if (downloadRequest == null) {
            if (TextUtils.isEmpty(downloadInfo.outputDir)) {
                if (!TextUtils.isEmpty(destPath)) {
                    downloadInfo.outputDir = destPath;
                } else {
                    downloadInfo.outputDir = buildFilePath(downloadUrl, downloadInfo.type, downloadInfo.extStorage);
                }
            }
            downloadRequest = new DownloadRequest(downloadUrl, localPath, downloadInfo);
            database.insertDownload(downloadRequest);
        }
        downloadRequest.path = localPath;
        downloadRequest.retryCount = 0;  //这里每次下载都要重置
        return downloadRequest;
    }

    /**
     * Messages are handled one at a time on the download thread, so doDownload, cancellation, file
     * removal and notification never run at the same time as each other.
     */
    public class DownloadHandler extends Handler {

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerMsgType.MSG_POST_TASK:
                    doDownload((DownloadInfo) msg.obj, null);
                    break;
                case HandlerMsgType.MSG_DOWNLOAD:
                    Pair<DownloadInfo, DownloadListener> pair = (Pair<DownloadInfo, DownloadListener>) msg.obj;
                    doDownload(pair.first, pair.second);
                    break;
                case HandlerMsgType.MSG_REMOVE_FILE:
                    removeDownloadFiles((String) msg.obj);
                    break;
                case HandlerMsgType.MSG_DOWNLOAD_CANCEL:
                    markCancelled((String) msg.obj);
                    break;
                case HandlerMsgType.MSG_NOTIFY:
                    notifyListeners((DownloadRequest) msg.obj);
                default:
                    break;
            }
        }

    }

    /**
     * Only sets status 3 on an active request and does nothing when the url is not active.
     * notifyListeners treats status 3 as an end for per-request listeners.
     */
    public final void markCancelled(String url) {
        DownloadRequest request = taskQueue.activeRequests.get(url);
        if (request != null) {
            request.status = 3;
        }
    }

    /**
     * Codes for DownloadHandler messages. MSG_POST_TASK carries only a DownloadInfo, MSG_DOWNLOAD
     * carries a Pair of info and listener, and MSG_DOWNLOAD_CANCEL and MSG_REMOVE_FILE carry a
     * url.
     */
    public static class HandlerMsgType {

        /**
         * 下载info。这种模式会先查询，然后存入待下载队列
         */
        public static final int MSG_POST_TASK = 1;

        public static final int MSG_DOWNLOAD = 2;

        public static final int MSG_DOWNLOAD_CANCEL = 3;

        public static final int MSG_NOTIFY = 4;

        public static final int MSG_REMOVE_FILE = 5;

    }

    /**
     * Returns a fixed relative path with no scheme or host. Its file name uses the md5_..._.zip
     * form that extractMd5Name recognises.
     */
    public static String getModelZipPath() {
        return "/appcdn/201905091506/gifts/resource_manage/SensemeModel_md5_e3e4b6f46d4b15041c3c6c0d8e880f8d_.zip";
    }
}
