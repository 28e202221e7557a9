/*
 * Starts a video upload for a VidInfo. Each call builds a fresh VodUploader keyed by the first
 * task id and attaches an UploadInfo and an UploadListener. It then either reports a missing video
 * file through the listener or sends the InitUploadUGC request asynchronously with OkHttp. The
 * request's UploadRequestCallback continues with that uploader.
 */
package app.bgm;

import app.share.ShareSwitches;

import app.sdk.vod.upload.UploadRequestCallback;
import app.sdk.vod.upload.VodUploader;
import app.sdk.vod.upload.api.UploadInfo;
import app.sdk.vod.upload.api.VodApi;

import com.app.BloodEyeApplication;
import com.app.shortvideo.presenter.BaseUploader;
import com.app.shortvideo.presenter.VidInfo;

import java.io.File;

import okhttp3.Request;

public class VideoUploader extends BaseUploader {
    @Override // com.app.shortvideo.presenter.BaseUploader
    public void upload(VidInfo vi) {
        if (vi != null) {
            boolean fileExists = false;
            // Needs vi.taskIds to have at least one element.
            VodUploader uploader = new VodUploader(BloodEyeApplication.instance, "YOUR_SECRET_ID", vi.taskIds[0]);
            UploadInfo info = new UploadInfo(vi.videoExtension, vi.videoPath, vi.coverExtension, vi.coverPath);
            UploadListener listener = new UploadListener(this, vi);
            // 每个上传器只发起一次上传
            if (!uploader.publishing) {
                uploader.publishing = true;
                uploader.uploadInfo = info;
                uploader.callback = listener;
                File file = new File(info.filePath);
                try {
                    // Any exception here leaves fileExists false, so the file is reported missing
                    // with code 1001.
                    fileExists = file.exists();
                } catch (Exception e) {
                    String log = "getFileSize: " + e;
                }
                if (!fileExists) {
                    ((UploadListener) uploader.callback).onError(1001, "file could not find");
                } else {
                    VodApi api = uploader.api;
                    UploadRequestCallback requestCallback = new UploadRequestCallback(uploader);
                    // Query parameters carry the video file's type, name and size; the cover type
                    // is appended only when the info has a cover.
                    String url = api.buildRequestUrl("InitUploadUGC") + "&FileType=" + info.getFileType()
                            + "&FileName=" + info.getFileName() + "&FileSize=" + info.getFileSize();
                    if (info.hasCover()) {
                        url = url + "&CoverImgType=" + info.getCoverType();
                    }
                    String log = "initUploadUGC->request url:" + url;
                    Request request = new Request.Builder().url(url).build();
                    api.httpClient.newCall(request).enqueue(requestCallback);
                }
            }
        } else if (ShareSwitches.enabled) {
            throw new IllegalArgumentException("vid info is null");
        }
    }

    public static String getTag() {
        return "b.a.c1.n.g";
    }
}
