package app.download.callback;

import app.download.DownloadRequest;

/**
 * Holds the url, target path, last error and listener shared by downloaders.
 */
public abstract class AbstractDownloader {

    public String url; /* 下载 url */

    public String filePath; /* 文件的下载路径  */

    public String errorMessage; /* 错误信息 */

    public Listener listener; /* 状态回调监听 */

    public interface Listener {
        /** A download started (1), progressed (2) or ended (3, statusCode 1000 on success). */
        void onDownloadChanged(int status, DownloadRequest downloadRequest, int statusCode, Object o);
    }
}
