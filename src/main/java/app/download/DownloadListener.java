package app.download;

/**
 * 下载回调接口
 */
public interface DownloadListener {

    /**
     * 请求发生变化的回调
     */
    void onRequestChanged(DownloadRequest downloadRequest);

}
