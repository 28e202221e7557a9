package com.im.imlogic.uploader;

/**
 * Progress and result of a file upload.
 */
public interface IMUploadListener {
    void onIMUploadSuccessed(IMUploaderContext context);

    void onIMUploadFailed(IMUploaderContext context, int errcode, String errmsg, int rcode, String rmsg);

    void onIMUploadProgress(IMUploaderContext context);
}
