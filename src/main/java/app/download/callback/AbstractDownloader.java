package app.download.callback;

/**
 * Holds the url, target path, last error and listener shared by downloaders.
 */
public abstract class AbstractDownloader {

    public String url; /* 下载 url */

    public String filePath; /* 文件的下载路径  */

    public String errorMessage; /* 错误信息 */

    public Listener listener; /* 状态回调监听 */

    public interface Listener {
    }
}
