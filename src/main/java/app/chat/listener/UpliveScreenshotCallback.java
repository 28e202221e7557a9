/*
 * Turns a screenshot on the up-live page into the capture share dialog, only while a screenshot is
 * pending. It reports the event with kid 1, where the live page uses 2.
 */
package app.chat.listener;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.chat.room.ScreenshotManager.ScreenshotListener;

import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * Screenshot callback in up-live page.
 */
public class UpliveScreenshotCallback implements ScreenshotListener {
    public final ChatFraUplive upliveFragment;

    public UpliveScreenshotCallback(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }

    @Override
    public void onScreenshot(String filename) {
        if (upliveFragment.screenshotPending) {
            // Runs before captureShareDialog is read on the next line.
            ChatFraUplive.showCaptureShareDialog(upliveFragment);
            upliveFragment.captureShareDialog.loadAndShow(filename);
            // Later screenshots are ignored until screenshotPending is set again.
            upliveFragment.screenshotPending = false;

            ReportEvent reporter = new KewlReport("kewl_share_screenshot");
            reporter.params.put("kid", Integer.valueOf(1));
            reporter.flush();
        }
    }
}
