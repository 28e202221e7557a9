/*
 * Filters image provider change notifications down to new screenshots and hands each one to
 * ScreenshotManager for checking and reporting.
 */
package app.chat.room;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import app.net.callback.BaseUtils;
import app.net.callback.ImageInfo2;

public class ScreenshotObserver extends ContentObserver {


    public final ScreenshotManager manager;

    public ScreenshotObserver(ScreenshotManager manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        if (uri.toString().matches(ScreenshotManager.screenshotUriPattern)) {
            // Only the latest URI is remembered, so a repeated notification for the same item is
            // dropped.
            if (TextUtils.equals(uri.toString(), manager.lastUri)) { // todo 可能丢失掉连续的两次截图
                return;
            }
            manager.lastUri = uri.toString();
            try {
                ImageInfo2 imageInfo = BaseUtils.queryImageUriInfo(uri, null, null, "date_added DESC");
                if (imageInfo != null) {
                    String path = imageInfo.path;
                    long dateAdded = imageInfo.dateAdded;
                    // date_added is in seconds, so the current time is converted to match. An item
                    // added at 1000 passes when seen at 1008 and fails at 1011; an item already
                    // being saved is also skipped.
                    long now = System.currentTimeMillis() / 1000L;
                    String logMsg = "Data path:" + path + "\nDate:" + dateAdded + "\nCurrent date:" + now;

                    // 只处理10s内新增的截图，且当前没有正在处理的截图
                    if (path.contains("Screenshot") && now - dateAdded <= 10L && !manager.saving) {
                        // The screenshot is copied into the private screen folder under a
                        // millisecond-stamped png name. The copy's path, not the original, is what
                        // gets checked and reported.
                        String savedPath = BaseUtils.copyUriToPrivateDir(uri, System.currentTimeMillis() + ".png", "screen", true);
                        ScreenshotManager.checkAndSaveScreenshot(manager, savedPath);
                    }
                }
            } catch (Exception e) {
                // Any failure while querying or copying is only printed, and that change is
                // dropped.
                e.printStackTrace();
            }
        }

        super.onChange(selfChange, uri);
    }
}
