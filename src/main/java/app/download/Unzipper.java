/*
 * Extracts a zip archive into a directory and, on success, records the result for the download
 * that produced it. unzip runs an UnzipTask synchronously. run copies each non-directory entry
 * whose resolved path stays inside the output directory, optionally limited to paths containing
 * onlyUnzipFile. After every entry is processed, run calls onUnzipSuccess. That method treats the
 * callback as an app.download.UnzipTask carrying the request, controller and target paths, and
 * updates the request, the local path cache and the sources table. FileNotFoundException and
 * IOException go to onUnzipError instead.
 */
package app.download;

import android.text.TextUtils;

import app.log2.CommonStrings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 通用文件解压
 */
public class Unzipper {

    /**
     * Runs the task on the caller's thread, so this returns only after extraction and the
     * callbacks finish.
     */
    public static void unzip(String zipPath, String outputDir, UnzipTask.UnzipCallback callback, int mode){
        new UnzipTask(zipPath, outputDir, callback, mode).run();
    }

    public static class UnzipTask implements Runnable{

        public String zipPath; //要解压的文件路径
        public String outputDir; //解压文件输出目录
        /**
         * The constructor sets this to null, so every entry is extracted unless a caller assigns
         * it before run.
         */
        public String onlyUnzipFile; //指定解压文件中的某个文件
        public UnzipCallback callback; //解压完成后的回调
        /**
         * Any other mode skips extraction and both callbacks, but still writes the start and end
         * log lines.
         */
        public int mode; //为0时才执行解压

        public UnzipTask(String zipPath, String outputDir, UnzipCallback callback,int mode) {
            this.zipPath = zipPath;
            this.outputDir = outputDir;
            this.onlyUnzipFile = null;
            this.callback = callback;
            this.mode = mode;
        }

        @Override
        public void run() {
            String content = CommonStrings.newBuilder("zipPath ")
                    .append(zipPath)
                    .append(" outputDir ")
                    .append(outputDir)
                    .append(" onlyUnzipFile ")
                    .append(onlyUnzipFile)
                    .append(" callback ")
                    .append(callback == null)
                    .toString();
            logDebug("startunzip",content);
            if(mode == 0){
                // Fields are copied to locals once, so the rest of the block works from one set of
                // values.
                String zip = zipPath;
                String output = outputDir;
                String onlyFile = onlyUnzipFile;
                UnzipCallback cb = callback;

                try {
                    OutputStream os = null;
                    InputStream is = null;
                    ZipEntry entry = null;
                    String zp = "";
                    // Opening the archive can throw FileNotFoundException or IOException; both go
                    // to onUnzipError and skip onUnzipSuccess.
                    ZipFile zipFile = new ZipFile(zip);
                    try {
                    Enumeration<?> entries = zipFile.entries();
                    // Entries are copied in 1024-byte chunks through one shared buffer.
                    byte[] buf = new byte[1024];
                    int readLen = 0;
                    while (entries.hasMoreElements()) {
                        entry = (ZipEntry)entries.nextElement();
                        if (!entry.isDirectory()) {
                            zp = resolvePath(entry.getName(), output); //处理路径中\\的情况

                            // onlyFile is a plain substring test on the full resolved path: with
                            // "a.png", both out/x/a.png and out/ba.png match. isInsideDir drops
                            // entries that resolve outside output, such as a name beginning with
                            // ../.
                            if ((TextUtils.isEmpty(onlyFile) || zp.indexOf(onlyFile) != -1) && isInsideDir(zp, output)) { //仅解压特定文件
                                File file = ensureFile(zp); //确保文件存在(如果文件所在的路径不存在, 则创建路径和文件)
                                // Streams are closed per entry inside the loop; the finally block
                                // closes whatever was last assigned, which covers an entry that
                                // fails halfway.
                                os = new BufferedOutputStream(
                                        new FileOutputStream(file));
                                is = new BufferedInputStream(
                                        zipFile.getInputStream(entry));
                                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                                    os.write(buf, 0, readLen);
                                }
                                os.flush();
                                os.close();
                                is.close();
                            }
                        }
                    }
                    zipFile.close();
                    } finally {
                        closeQuietly(os);
                        closeQuietly(is);
                        closeQuietly(zipFile);
                    }
                    // Reached only when no IOException escaped, so success is reported after all
                    // selected entries are written.
                    Unzipper.onUnzipSuccess(zip, cb);
                } catch (FileNotFoundException e) {
                    // The callback is cast to app.download.UnzipTask, so a callback of any other
                    // class throws ClassCastException here.
                    if (cb != null) {
                        ((app.download.UnzipTask) cb).onUnzipError();
                    }
                    e.printStackTrace();
                } catch (IOException e) {
                    if (cb != null) {
                        ((app.download.UnzipTask) cb).onUnzipError();
                    }
                    e.printStackTrace();
                }
            }

            // The end log reports whether callback is null, the same as the start log.
            boolean cb = callback == null;
            content = CommonStrings.newBuilder("zipPath ")
                    .append(zipPath)
                    .append(" outputDir ")
                    .append(outputDir)
                    .append(" onlyUnzipFile ")
                    .append(onlyUnzipFile)
                    .append(" callback ")
                    .append(cb)
                    .toString();
            logDebug("endunzip",content);
        }

        /**
         * Declares only the error hook; onUnzipSuccess reads fields of app.download.UnzipTask
         * directly, so implementations need to be that class.
         */
        public interface UnzipCallback{
            void onUnzipError();
        }
    }

    /**
     * Does nothing for a null callback. Otherwise it points the request's path at the unzip
     * directory, sets unzipStatus to 1, posts the request to the controller with code 4 and caches
     * the local path for the type and url. It then replaces the sources row for the url with the
     * unzipped location and the request's fileId.
     */
    public static void onUnzipSuccess(String zip, UnzipTask.UnzipCallback callback){
        if(callback != null){
            app.download.UnzipTask cb = (app.download.UnzipTask)callback;
            DownloadRequest request = cb.request;
            request.setPath(cb.unzipDir); //路径设置成解压后的目录
            request.unzipStatus = 1;
            cb.controller.postRequest(4, request);
            cb.controller.cacheLocalPath(cb.type, cb.url, cb.unzipDir);

            DownloadInfo2.DownloadInfoBuilder builder = new DownloadInfo2.DownloadInfoBuilder(cb.url);
            builder.fileType = cb.type;
            builder.localPath = cb.unzipDir;
            builder.fileId = request.info.fileId;
            DownloadInfo2 download = new DownloadInfo2(builder);
            // sources uses download_url as its primary key, so this overwrites any earlier record
            // for the same url.
            DownloadUtil.getInstance().getDatabase().replaceSource(download); //记录到数据库

            DownloadUtil.logDebug("doUnZip onSuccess ", "downloadPath= "+ cb.downloadPath +" url= "+cb.url+" type= "+ cb.type+" delzip= "+ cb.delZip+" bqme= "+ cb.bqme, false);

            // The archive is deleted only after the database write and only when delZip is set; a
            // failed delete is just printed.
            if(cb.delZip){
                try {
                    new File(zip).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Turns backslashes into the platform separator and joins the entry name under output: entry
     * img\a.png with output /data/out yields /data/out/img/a.png.
     */
    public static String resolvePath(String path, String output){
        if(path != null){
            if(path.indexOf("\\") != -1){
                path = path.replaceAll("\\\\", File.separator);
            }
        }
        return CommonStrings.concatThree(CommonStrings.newBuilder(output), File.separator, path);
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The trailing
     * separator stops a sibling such as /data/out2/f from passing as inside /data/out.
     */
    private static boolean isInsideDir(String path, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Creates missing parent directories and an empty file. A failed createNewFile is only printed
     * and the File is still returned, so opening it later fails into the error path. Paths from
     * resolvePath have a parent because output and a separator are prefixed.
     */
    public static File ensureFile(String path){
        File file = new File(path);
        File parent = file.getParentFile();
        if(!parent.exists()){
            parent.mkdirs();
        }
        try {
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * A null-safe close; a failure is printed rather than thrown, so it can't replace an exception
     * already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void logDebug(String callFunction, String content) {
        try {
            content = callFunction + " content " + content;
        } catch (Exception e) {
        }
    }
}
