/*
 * Prunes downloaded resources on disk and their records in the download database. shrinkFiles is
 * the entry point: when the static urlMap is non-empty and no check is running, it reads the
 * last-shrink time from the MMKV store "download_file". Once 10 days have passed since that time,
 * it measures the external and download directories. At 300 MiB or more it stores the current time
 * and queues clearExpired followed by clearMissingFiles on ThreadPool. clearExpired judges each
 * source record through isExpired, deleting files directly or through deleteSourceFile and
 * dropping the database row and the localPaths entry in step.
 */
package app.download;

import android.text.TextUtils;
import android.text.format.DateUtils;

import app.context.AppState;
import app.image.AppUtils;
import app.task.ThreadPool;
import app.util.SpUtils;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载资源清理类
 */
public class DownloadUtil2 {

    /**
     * Urls held here exempt frame, engine and sticker sources from age expiry in isExpired; a
     * non-empty map is also the precondition for shrinkFiles to do anything. Static, so every
     * instance shares it.
     */
    public static HashMap<String,String> urlMap = new HashMap<>();

    /**
     * Re-entry guard for the size check in shrinkFiles. It is set before the check and cleared in
     * its finally block, so it is true only while that check runs, not during the background
     * cleanup.
     */
    public boolean isShrinking = false;

    public DownloadUtil2(){

    }



    /**
     * Holder idiom: the JVM initializes this nested class lazily, so INSTANCE is built when
     * getInstance first touches it.
     */
    public static class InstanceHolder {
        public static final DownloadUtil2 INSTANCE = new DownloadUtil2();
    }

    public static DownloadUtil2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 清除源文件
     */
    public void shrinkFiles(){
        // Becomes true only when a cleanup pass should be queued, either because the size limit
        // was reached or because the check itself threw.
        boolean isRequest = false;

        if(!isShrinking){ //当前没有执行清除动作

            if(!urlMap.isEmpty()){ //map 不为空时才触发
                isShrinking = true;
                try {
                    MMKV mmkv = SpUtils.getInstance("download_file").store.mmkv;
                    // Defaults to 0 when nothing is stored, so the first check sees an interval of
                    // the whole epoch time and passes the 10-day gate.
                    long lastShrinkTime = mmkv.decodeLong("last_download_file_shrink_time",0l);
                    long interval = System.currentTimeMillis() - lastShrinkTime;
                    logDebug("shrinkFiles"," interval= "+interval+" day= "+ DateUtils.DAY_IN_MILLIS*10);
                    String intervalText = "interval : " + interval;
                    // DAY_IN_MILLIS*10 is 864,000,000 ms; a last shrink 9 days ago gives about
                    // 777,600,000 and skips the size check entirely.
                    if(interval>=(DateUtils.DAY_IN_MILLIS*10)){
                        long size_byte = 0l;
                        File downloadDir = new File(DownloadUtil.getInstance().getDownloadDir());
                        File externalDir = new File(DownloadUtil.getInstance().getExternalDir());
                        // The external directory counts only when it exists, and its size starts
                        // the running total.
                        if(externalDir.exists()){
                            size_byte = AppUtils.getFolderSize(externalDir);
                        }
                        // The download directory is added and tested whenever its path is not a
                        // regular file, so a missing directory still goes through
                        // AppUtils.getFolderSize.
                        if(!downloadDir.isFile()){
                            size_byte += AppUtils.getFolderSize(downloadDir);
                            String sizeText = "DownloadUtil::shrinkFiles size_byte " + size_byte + " max size " + 300*1024*1024;
                            logDebug("shrinkFiles"," size_byte= "+size_byte+" max size "+ 300*1024*1024);
                            // 300*1024*1024 is 314,572,800 bytes and fits in int. The timestamp is
                            // written only here, so while the total stays below the limit the
                            // check repeats on each later call.
                            if(size_byte>=300*1024*1024){
                                SpUtils spUtils= SpUtils.getInstance("download_file");
                                long currentTime = System.currentTimeMillis();
                                spUtils.store.edit().putLong("last_download_file_shrink_time",currentTime).apply();
                                isRequest = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed check still requests cleanup, so an error reading sizes or MMKV
                    // does not block pruning.
                    isRequest = true;
                } finally {
                    isShrinking = false;
                }
            }
        }
        //首先清理资源文件
        if(isRequest){
            // Cleanup runs off the caller's thread: expired sources go first, then
            // clearMissingFiles trims the download records. Any exception ends the pass after
            // being printed.
            ThreadPool.execute2(new Runnable() {
                @Override
                public void run() {
                    try {
                        DownloadUtil2.this.clearExpired();
                        DownloadUtil2.this.clearMissingFiles();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 清除过期文件，并从数据库移除掉问题文件资源
     */
    public final void clearExpired(){
        try {
            // All source records, unfiltered. Each one is either expired, so its row, file and
            // localPaths entry are removed, or kept, and then may still be pruned by age or by a
            // missing file.
            ArrayList<DownloadInfo2> sources = DownloadUtil.getInstance().getTaskQueue().queryInfos(null,null,null);
            HashMap<String,String> map = new HashMap<>();
            // Works on a copy of urlMap, so every isExpired call in this pass sees the same set of
            // exempt urls.
            map.putAll(urlMap);
            if(!sources.isEmpty()){
                for(DownloadInfo2 ds:sources){
                    if(ds!=null){
                        if(isExpired(ds.fileType,ds.url,ds.updateTime,map)){
                            DownloadUtil.getInstance().getDatabase().removeSource(ds);
                            // The row is removed first; the file and the localPaths entry are
                            // touched only when something actually exists at localPath.
                            File file = new File(ds.localPath);
                            if(file.exists()){
                                String tag = ("b.a.s.e.j" + "_" + ds.url);
                                String content = "  clearSourceData   DownLoadUrl : "+ ds.url+"  Path : "+ds.localPath;
                                logDebug("shrinkFiles delete ", " type= "+ds.fileType + " name "+file.getName());
                                // localPath may be a single file or an unzipped directory, so a
                                // directory goes through recursive deletion.
                                if(file.isFile()){
                                    file.delete();
                                }else{
                                    AppUtils.deleteRecursively(file);
                                }
                                DownloadUtil.getInstance().localPaths.remove(ds.url);
                            }
                        }else{ //音乐文件是大文件,20天删除一次
                            // 1000*60*60*24*20 is 1,728,000,000 ms (20 days), still within int
                            // range. deleteSourceFile removes the music file, so the existence
                            // check that follows then drops its row.
                            if(System.currentTimeMillis() - ds.updateTime > 1000*60*60*24*20 && "Music".equals(ds.fileType)){
                                deleteSourceFile(ds);
                            }

                            File srcFile = new File(ds.localPath);
                            // Rows whose local path no longer exists are dropped, so the table
                            // doesn't keep pointing at files that are gone.
                            if (!srcFile.exists()){
                                DownloadUtil.getInstance().getDatabase().removeSource(ds);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据库中记录在下载路径中却不存在的垃圾文件 ，防止手机空间过多的无用文件存在
     */
    public final void clearMissingFiles(){
        try {
            ArrayList<DownloadRequest> requests = DownloadUtil.getInstance().getTaskQueue().queryRequests(null, null, null);
            if(requests!=null){
                if(!requests.isEmpty()){
                    for(DownloadRequest dr:requests){
                        File file = new File(dr.path);
                        if(!file.exists()){
                            if(file.isFile()){
                                file.delete();
                            }else{
                                AppUtils.deleteRecursively(file);
                            }
                        }
                    }
                    // Runs once after the loop, and only when there were requests; it deletes
                    // download rows created 30 or more days ago.
                    DownloadUtil.getInstance().getDatabase().clearGarbage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides expiry by file type. Food, template game, face model and mp3 sources never expire,
     * and webp and video always do. Frame, engine and sticker sources expire after 5 days
     * (432,000,000 ms) unless map holds their url. The last group of five types expires after 20
     * days. An empty or unknown type returns false. Example: a stickerSrc created 6 days ago is
     * expired, unless its url is in map, in which case it falls through the break to false.
     */
    public final boolean isExpired(String type,String url,long create_time,HashMap<String,String> map){
        if(TextUtils.isEmpty(type)){
            return false;
        }
        switch (type){
            case "foodSrc":
            case "templateGame":
            case "faceModel":
            case "mp3Src":
                return false;
            case "webpSrc":
            case "videoSrc":
                return true;
            case "frameSrc":
            case "engineSrc":
            case "stickerSrc":
                if(System.currentTimeMillis() - create_time > 1000*60*60*24*5){
                    if(!map.containsKey(url)){
                        return true;
                    }
                }
                break;
            case "shareDownload":
            case "guide":
            case "chatRecord":
            case "triviaGuide":
            case "monsterFightingRes":
                if(System.currentTimeMillis() - create_time > 1000*60*60*24*20){
                    return true;
                }
                break;
        }
        return false;
    }

    /*
      删除资源文件所在的目录
     */
    public final void deleteSourceFile(DownloadInfo2 info){
        if (info == null)
            return;
        File file = new File(info.localPath);
        if(file.exists()){
            if(file.isFile()){
                String tag = ("b.a.s.e.j" + "_" + info.url);
                String content = "  clearSourceData   DownLoadUrl : "+ info.url+"  Path : "+info.localPath;
                logDebug("shrinkFiles delete ", " type= "+info.fileType + " name "+info.localPath);
                // Deletes the whole parent directory, not just the file: a localPath ending in
                // songs/a.mp3 removes songs and everything in it. Nothing happens unless localPath
                // names an existing regular file.
                String parentPath = file.getParent();
                AppUtils.deleteRecursively(new File(parentPath));
                DownloadUtil.getInstance().localPaths.remove(info.url);
            }
        }
    }


    /**
     * Prefixes the caller name and hands the text to AppState.recordLog; any failure while logging
     * is swallowed, so cleanup never stops because of it.
     */
    public final void logDebug(String callFunction, String content) {
        try {
            content = "DownloadUtil::" + callFunction + " content " + content;
            AppState.recordLog(content);
        } catch (Exception e) {
        }
    }
}
