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
