package app.update;

/**
 * Receives the outcome of an app update download.
 */
public interface UpdateCallback {
    // 在子线程调用，因此注意callee线程安全
    void onFailed(boolean isCanceled, int taskStatus, long curSize, long totalSize, String curMd5);

    void onDownloaded(UpdateInfo updateInfo, String filePath);

    /**
     * Progress of the download in percent, after every chunk. Returning false stops the download,
     * for example when the page that asked for it is gone.
     */
    default boolean onProgress(int percent) {
        return true;
    }
}
