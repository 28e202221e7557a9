// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic.uploader;

/**
 * Progress and result of a file upload.
 */
public interface IMUploadListener {
    void onIMUploadSuccessed(IMUploaderContext context);

    void onIMUploadFailed(IMUploaderContext context, int errcode, String errmsg, int rcode, String rmsg);

    void onIMUploadProgress(IMUploaderContext context);
}
