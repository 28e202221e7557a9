/*
 * Reacts when the host ready pager changes page. Each of the first three pages triggers its own
 * load or countdown change, and pages 0 and 2 also send a page stats report with the dialog's
 * liveId. Scroll callbacks do nothing.
 */
package app.game.pkgame.listener;

import androidx.viewpager.widget.ViewPager;

import app.chat.room.DialogStatsReporter;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;

public class HostReadyPageListener implements ViewPager.OnPageChangeListener {

    private final PKGameHostReadyDialog dialog;

    public HostReadyPageListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        switch (position) {
            case 0:
                PKGameHostReadyDialog.refreshAndReset(dialog);
                DialogStatsReporter.reportPageAction(2, 1, dialog.liveId, 3);
                break;
            case 1:
                // friendPage is reset before loadFriendList, so the friend list reloads from its
                // first page rather than continuing from the last one.
                dialog.friendPage = 0;
                dialog.loadFriendList();
                dialog.cancelCountdown();
                break;
            case 2:
                PKGameHostReadyDialog.stopCountdown(dialog);
                DialogStatsReporter.reportPageAction(3, 1, dialog.liveId, 1);
                break;
            // Positions above 2 cause no load, countdown change or report.
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
