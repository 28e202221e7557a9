/*
 * Turns a screenshot taken on the live page into a share dialog, only while a screenshot is
 * pending, and logs a share-screenshot event.
 */
package app.chat.listener;

import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.chat.room.ScreenshotManager.ScreenshotListener;

import com.torrovex.video.chat.activity.ChatFraCommon;

/**
 * Screenshot callback in live page.
 */
public class ChatScreenshotCallback implements ScreenshotListener {
    public final ChatFraCommon chatFragment;

    public ChatScreenshotCallback(ChatFraCommon chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onScreenshot(String filename) {
        if (chatFragment.screenshotPending) {
            // This call runs before captureShareDialog is used on the next line.
            ChatFraCommon.showCaptureShareDialog(chatFragment);
            chatFragment.captureShareDialog.loadAndShow(filename);
            // Clearing the flag makes later screenshots ignored until it is set again.
            chatFragment.screenshotPending = false;

            ReportEvent reporter = new KewlReport("kewl_share_screenshot");
            reporter.params.put("kid", Integer.valueOf(2));
            reporter.flush();
        }
    }
}
