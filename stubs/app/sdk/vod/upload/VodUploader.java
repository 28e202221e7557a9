/*
 * Stand-in for the cloud VOD UGC upload SDK's uploader (the SDK is not served by a registry).
 */
package app.sdk.vod.upload;

import android.content.Context;

import app.sdk.vod.upload.api.UploadInfo;
import app.sdk.vod.upload.api.VodApi;

/**
 * One upload of a video (and its cover), signed with the upload token; the caller sets the info and
 * the callback and sends the InitUploadUGC request through api.
 */
public class VodUploader {
    public final Context context;
    public final String secretId;
    public final String signature;
    public final VodApi api;
    public boolean publishing;
    public UploadInfo uploadInfo;
    public UploadCallback callback;

    public VodUploader(Context context, String secretId, String signature) {
        this.context = context;
        this.secretId = secretId;
        this.signature = signature;
        this.api = new VodApi(secretId, signature);
    }
}
