/*
 * Carries one download attempt's progress callback, cancel flag, and failure code and number
 * between UpdateManager and HttpDownloader.
 */
package app.update;

public class DownloadResult {
    public UpdateCallback callback;
    public int code;
    public long size;
    public boolean cancelled;

    public DownloadResult() {
        cancelled = false;
        code = 0;
        size = 0;
    }

    /**
     * Stores from plus 200 as code and the error as size, so report(5, -21, ...) leaves code 205
     * and size -21.
     */
    public void report(int from, long error, long response, String description) {
        code = from + 200;
        size = error;
    }
}
