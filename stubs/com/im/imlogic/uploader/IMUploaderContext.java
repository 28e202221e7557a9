// Stand-in for the app's IM SDK core (com.im.*: the classes behind the LVIMSDK facade), which no registry
// serves. Own code, written from the facade's and the app's calls; it signs in at the chat host and takes
// messages to and from the chat server stand-in (stubs/backend/ChatServerStandIn.java).
package com.im.imlogic.uploader;

/**
 * One upload: the file, its kind, how much of it is done and, once done, where it can be fetched.
 */
public class IMUploaderContext {
    public int mChannelType;
    public String mFilePath;
    public long mFileSize;
    public long mCompleted;
    public IMUploadTokenModel mUploadModel;
}
