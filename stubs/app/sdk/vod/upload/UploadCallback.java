/*
 * Stand-in for the cloud VOD UGC upload SDK's upload callback (the SDK is not served by a registry).
 */
package app.sdk.vod.upload;

/**
 * Told of an upload's progress, of its failure, and of the final video and cover URLs.
 */
public interface UploadCallback {
    void onSuccess(String key, String finalVideoUrl, String finalCoverUrl);

    void onError(int code, String msg);

    void onProgress(long uploadBytes, long totalBytes);
}
