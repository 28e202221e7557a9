/*
 * Runnable that the manager posts to the I/O handler 300 ms after a failed decode; it re-runs
 * checkAndSaveScreenshot with the same path.
 */
package app.chat.room;

public class ScreenshotRetryTask implements Runnable {

    public final ScreenshotManager manager;
    public final String path;

    public ScreenshotRetryTask(ScreenshotManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void run() {
        ScreenshotManager.checkAndSaveScreenshot(manager, path);
    }
}
