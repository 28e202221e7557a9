/*
 * Zips the SDK log files and uploads them in the background. uploadLogs checks the external
 * "linkv" directory and collects each direct child whose name starts with "linkv_". It then starts
 * a thread that writes those files into one zip under a "tmp" subdirectory, passes the zip with
 * the caller's extra fields to the log upload client and deletes the tmp directory. The return
 * value only reports whether that thread was started; zip and upload failures are logged on the
 * thread.
 */
package app.rtc.internal.http;

import android.content.Context;
import android.text.TextUtils;

import app.util.FileUtils;

import com.lanvitor.rtc.internal.src.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogUploader {

    /**
     * Evaluated once when this class is first initialized, so GeoIp.setUseTestEnv must run before
     * that to select the test host; later calls do not change it.
     */
    public static final String uploadUrl = (GeoIp.useTestEnv ? "https://qa-files.media-cloud.example"+"/upload_file" : "https://files.media-cloud.example"+"/upload_file");
    public static LogUploader instance = new LogUploader();

    public LogUploader() {
    }

    public boolean uploadLogs(Context context, final Map<String, String> extra) {
        Logging.d("b.n.a.v.h.g", "startUploadLog: method called.");

        File logDir = FileUtils.getExternalSubdir(context, "linkv");
        // Returns false before any thread starts when the log directory cannot be found.
        if (logDir == null || !logDir.exists()) {
            Logging.e("b.n.a.v.h.g", "startUploadLog: log dir does not exist.");
            return false;
        }
        final String logDirPath = logDir.getPath();
        // Only names starting with "linkv_" match, so the "tmp" working directory is never
        // collected, and the zips inside it are not direct children.
        FilenameFilter fileNameFilter = (dir, name) -> {
            return name.startsWith("linkv_");
        };

        File[] files = null;
        File dirFile = new File(logDirPath);
        if (dirFile.exists()) {
            String[] fileNameList = dirFile.list(fileNameFilter);
            if (fileNameList != null && fileNameList.length > 0) {
                // newest file names first
                Arrays.sort(fileNameList, (o1, o2) -> o2.compareTo(o1));
                files = new File[fileNameList.length];
                for (int i = 0; i < fileNameList.length; i++) {
                    files[i] = new File(withTrailingSeparator(logDirPath) + fileNameList[i]);
                }
            }
        }

        // Also covers a directory that exists but holds no matching files.
        if (files == null || files.length == 0) {
            Logging.e("b.n.a.v.h.g", "startUploadLog: log file does not exist.");
            return false;
        }

        final File[] finalFiles = files;
        // Each call starts its own thread, so two calls close together run in parallel on the same
        // tmp directory.
        new Thread(() -> {
            try {
                // 创建zip文件
                String fileName = "linkv_" + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis()) + "_" + Long.toString(System.currentTimeMillis()) + ".zip";
                // The zip name is "linkv_", the local date as yyyy-MM-dd, "_", the epoch
                // milliseconds and ".zip".
                File zipDirFile = new File(withTrailingSeparator(logDir.getPath()) + "tmp");
                if (!zipDirFile.exists()) {
                    if (!zipDirFile.mkdirs()) {
                        Logging.e("g", "startUploadLog: create dir failed, dir: " + zipDirFile.getAbsolutePath());
                        return;
                    }
                }
                File zipFile = new File(withTrailingSeparator(zipDirFile.getAbsolutePath()) + fileName);
                if (!zipFile.exists()) {
                    zipFile.createNewFile();
                }

                // 创建ZipOutputStream对象
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
                // 定义输入流
                FileInputStream input = null;
                //定义缓冲流
                byte[] buffer = new byte[1024 * 1024];

                try {
                    //循环将文件列表中的文件打包
                    for (int i = 0; i < finalFiles.length; i++) {
                        // Each log becomes a top-level entry under its own file name and is copied
                        // in 1 MiB chunks.
                        ZipEntry entry = new ZipEntry(finalFiles[i].getName());
                        input = new FileInputStream(finalFiles[i]);
                        out.putNextEntry(entry);
                        int temp;
                        while ((temp = input.read(buffer)) != -1) {
                            out.write(buffer, 0, temp);
                        }
                        input.close();
                        // Cleared after closing so the finally block only closes a stream left
                        // open when a read or write threw.
                        input = null;
                        out.closeEntry();
                    }
                    out.finish();
                } finally {
                    if (input != null) {
                        input.close();
                    }
                    // Closing the ZipOutputStream also closes the FileOutputStream under it, even
                    // when an entry failed.
                    out.close();
                }
                Logging.d("g", "startUploadLog: create zip file success, path: " + zipFile.getAbsolutePath());

                // 上传文件
                Object result = app.log.LogUploader.INSTANCE.upload(zipFile.getName(), uploadUrl, "", zipFile, extra);
                // The upload result is only logged. Cleanup below runs whether or not the upload
                // succeeded, but an exception thrown earlier skips it and leaves the zip in tmp.
                Logging.d("g", "startUploadLog: upload zip file result: " + result);

                // 删除文件
                File[] deleteFiles = zipDirFile.listFiles();
                // Every file is deleted first because File.delete cannot remove a directory that
                // still has contents.
                for (File f : deleteFiles) {
                    f.delete();
                }
                zipDirFile.delete();
            } catch (Exception e) {
                Logging.e("g", "startUploadLog: ", e);
            }

        }).start();

        return true;
    }

    /**
     * Returns the path with one trailing separator: "/a/b" gives "/a/b/", "/a/b/" comes back
     * unchanged, and null or empty gives just the separator.
     */
    public static String withTrailingSeparator(String path) {
        String fileSeparator = File.separator;
        if (TextUtils.isEmpty(path)) {
            return fileSeparator;
        } else {
            char separatorChar = File.separatorChar;
            return path.charAt(path.length() - 1) != separatorChar ? path + separatorChar : path;
        }
    }

}
