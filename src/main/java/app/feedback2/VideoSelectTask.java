/*
 * Validates a picked video and copies it into a private "Report" directory before handing it on
 * for cover saving and upload. It queries media info for the Uri and rejects videos longer than 60
 * seconds. It then copies the file under a timestamp name and checks that the copy exists and is 1
 * byte to 10 MiB. Each rejection calls the ReportCallback, when set, with a numeric code. The copy
 * is deleted on the size failure and on any exception.
 */
package app.feedback2;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.net.callback.BaseUtils;
import app.net.callback.MediaInfo;

import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

/**
 * 视频选择任务
 */
public final class VideoSelectTask implements Runnable {

    public final Uri uri;
    public final ReportCallback callback;

    public VideoSelectTask(Uri uri, ReportCallback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.uri == null) {
            final ReportCallback callback = this.callback;
            if (callback != null) {
                callback.onFailure(1, null, "videoUri == null");
            }
            return;
        }

        // Declared outside the try so the catch block can remove the copy if a later step throws;
        // it stays null if copying never happened.
        String copiedPath = null;
        try {
            final Uri videoUri = this.uri;
            MediaInfo mediaInfo = BaseUtils.queryVideoUriInfo(videoUri, null, null, null, null);
            // The second query lists the columns explicitly; RELATIVE_PATH is added only when
            // isAtLeastQ is true, as that MediaStore column exists only from Android 10 on.
            if (mediaInfo == null) {
                final String[] projection;
                if (BaseUtils.isAtLeastQ()) {
                    projection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.RELATIVE_PATH};
                } else {
                    projection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT};
                }
                LogHelper.d("LiveReportUtil", "continue query videoUri");
                mediaInfo = BaseUtils.queryVideoUriInfo(videoUri, projection, null, null, null);
            }
            final MediaInfo videoUriInfo = mediaInfo;
            if (videoUriInfo == null) {
                final ReportCallback callback = this.callback;
                if (callback != null) {
                    callback.onFailure(1, videoUri, "videoUriInfo null");
                }
                return;
            }

            // Compared in milliseconds: 60000 passes, while 60001 fails with code 8 before
            // anything is copied.
            final long duration = videoUriInfo.duration;
            //视频时长校验 限定60s
            if (duration > 60000) {
                final ReportCallback callback = this.callback;
                if (callback != null) {
                    callback.onFailure(8, videoUri, "video duration invalid");
                }
                return;
            }

            final String originPath;
            {
                // The name is the current time in milliseconds followed by ".mp4", so two picks in
                // the same millisecond would share a name.
                long nowTime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append(nowTime);
                sb.append(".mp4");
                final String fileName = sb.toString();
                final String subDir = "Report";
                final boolean storeInExternal = true;
                originPath = BaseUtils.copyUriToPrivateDir(videoUri, fileName, subDir, storeInExternal);
                copiedPath = originPath;
            }

            // The thumbnail path from the media query becomes the cover, and it is not checked for
            // emptiness here.
            final String coverPath = videoUriInfo.thumbPath;
            {
                String cursorInfo = String.format("onVideoSelect cursor: thumbPath = %s, videoPath = %s", coverPath, originPath);
            }


            // An empty path means the copy failed; code 1 is reported, and there is no file to
            // remove.
            if (TextUtils.isEmpty(originPath)) {
                final ReportCallback callback = this.callback;
                if (callback != null) {
                    callback.onFailure(1, videoUri, "videoPath empty");
                }
                return;
            }

            final File file = new File(originPath);
            if (!file.exists() || !file.isFile()) {
                //file not exist
                final ReportCallback callback = this.callback;
                if (callback != null) {
                    callback.onFailure(1, videoUri, "onVideoSelect file not exist");
                }
                return;
            }

            final long fileLength = file.length();
            {
                final String fileLengthFmt = "video: fileLength = " + fileLength;
            }

            // Accepts 1 to 10485760 bytes (10 × 1024 × 1024). For example, a 12,000,000-byte copy
            // is deleted and reported with code 3, which the presenter shows with the argument 10.
            if ((fileLength <= 0) || (fileLength > 10485760L)) {
                //文件过大
                file.delete();
                final ReportCallback callback = this.callback;
                if (callback != null) {
                    String failureReason = "onVideoSelect file too large, fileLength = " + fileLength;
                    callback.onFailure(3, videoUri, failureReason);
                }
                {
                    String failureReason = "onVideoSelect file too large, fileLength = " + fileLength;
                }
                return;
            }

            // Passes this task's callback, so cover and upload results arrive on the same
            // ReportCallback.
            NotiShowConfig.saveCoverAndUpload(videoUri, originPath, coverPath, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Deletes the copy only if copyUriToPrivateDir returned a non-empty path before the
            // exception; the failure is then reported as code 4 with the exception text.
            if (!TextUtils.isEmpty(copiedPath)) {
                new File(copiedPath).delete();
            }

            final ReportCallback callback = this.callback;
            if (callback != null) {
                final Uri uri = this.uri;
                callback.onFailure(4, uri, e.toString());
            }

            String exceptionString = "onVideoSelect Exception = " + e;
        }
    }
}
