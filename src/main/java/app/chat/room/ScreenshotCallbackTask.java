/*
 * Hands a decoded screenshot path to the manager's listener, reading the listener only when run,
 * so unregistering first skips the call.
 */
package app.chat.room;

public class ScreenshotCallbackTask implements Runnable {

    public final ScreenshotManager manager;
    public final String path;


    public ScreenshotCallbackTask(ScreenshotManager manager, String path) {
        this.manager = manager;
        this.path = path;
    }

    @Override
    public void run() {
        if (manager.listener != null) {
            manager.listener.onScreenshot(path);
        }
    }
}
