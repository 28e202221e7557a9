/*
 * Relays upload callbacks to a VidInfo: the final URLs on success, the code and message on error,
 * and a percentage on progress. A null VidInfo makes each call do nothing.
 */
package app.bgm;

import com.app.shortvideo.presenter.VidInfo;

import app.sdk.vod.upload.UploadCallback;

public class UploadListener implements UploadCallback {
    public final VidInfo vidInfo;

    public UploadListener(VideoUploader videoUploader, VidInfo vi) {
        this.vidInfo = vi;
    }

    public void onSuccess(String s, String finalVideoUrl, String finalCoverUrl) {
        VideoUploader.getTag();
        if (this.vidInfo != null) {
            this.vidInfo.setUploadUrls(finalVideoUrl, finalCoverUrl);
        }
    }

    public void onError(int code, String msg) {
        VideoUploader.getTag();
        if (this.vidInfo != null) {
            this.vidInfo.onUploadFailed(code, msg);
        }
    }

    public void onProgress(long uploadBytes, long totalBytes) {
        // Integer percent, so 512 of 2048 bytes gives 25; totalBytes must be nonzero or the long
        // division throws ArithmeticException.
        int percent = (int) ((uploadBytes * 100L) / totalBytes);
        VideoUploader.getTag();
        String log = "percent = " + percent;
        if (this.vidInfo != null) {
            this.vidInfo.onTaskResult(percent, this.vidInfo.taskIds[0]);
        }
    }
}
