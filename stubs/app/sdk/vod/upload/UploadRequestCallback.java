/*
 * Stand-in for the cloud VOD UGC upload SDK's request callback (the SDK is not served by a registry).
 */
package app.sdk.vod.upload;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.sdk.vod.upload.api.UploadInfo;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Handles the InitUploadUGC answer: sends the video file and the cover file (UploadFile), then tells
 * the uploader's callback the progress and the final URLs (from the answer's data.video.url and
 * data.cover.url, else the URLs the files were sent to).
 */
public class UploadRequestCallback implements Callback {
    public final VodUploader uploader;

    public UploadRequestCallback(VodUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        uploader.publishing = false;
        uploader.callback.onError(1002, String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        UploadInfo info = uploader.uploadInfo;
        try {
            if (!response.isSuccessful()) {
                uploader.callback.onError(response.code(), "initUploadUGC failed");
                return;
            }
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            String videoUrl = put(info.filePath, info.getFileType());
            String coverUrl = info.hasCover() ? put(info.coverPath, info.getCoverType()) : "";
            long size = info.getFileSize();
            uploader.callback.onProgress(size, size);
            if (data != null && data.optJSONObject("video") != null) {
                videoUrl = data.optJSONObject("video").optString("url", videoUrl);
            }
            if (data != null && data.optJSONObject("cover") != null) {
                coverUrl = data.optJSONObject("cover").optString("url", coverUrl);
            }
            uploader.callback.onSuccess(uploader.signature, videoUrl, coverUrl);
        } catch (Exception e) {
            uploader.callback.onError(1003, String.valueOf(e.getMessage()));
        } finally {
            uploader.publishing = false;
            response.close();
        }
    }

    /** Sends one file; returns the URL it was sent to. */
    private String put(String path, String type) throws IOException {
        File file = new File(path);
        String url = uploader.api.buildRequestUrl("UploadFile") + "&FileType=" + type + "&FileName=" + file.getName();
        Request request = new Request.Builder().url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        try (Response r = uploader.api.httpClient.newCall(request).execute()) {
            if (!r.isSuccessful()) {
                throw new IOException("upload failed: " + r.code());
            }
        }
        return url;
    }
}
