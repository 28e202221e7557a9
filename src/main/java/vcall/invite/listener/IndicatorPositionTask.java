/*
 * Runnable that places the tab cursor under the current page, measured from the centre of
 * recentText, so recentText must already be laid out.
 */
package vcall.invite.listener;

import app.net.callback.ScreenUtils2;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;

/**
 * 将指示条定位到当前页签下方
 */
public class IndicatorPositionTask implements Runnable {
    private final VcallInviteDialog dialog;
    public IndicatorPositionTask(VcallInviteDialog dialog){this.dialog = dialog;}
    @Override
    public void run() {
        dialog.initialPage = ScreenUtils2.getScreenWidth() / dialog.fragments.size();
        int left = dialog.recentText.getLeft();
        // Example: left 100 and right 300 give centre 200, and taking off 36 px for 12 dp gives
        // 164. On page 1 with 540 px pages, the cursor lands at 704.
        int recentInitTranslationX = (dialog.recentText.getRight() + left) / 2 - ScreenUtils2.dpToPx(12.0F);
        dialog.cursorView.setTranslationX(recentInitTranslationX + dialog.currentPage * dialog.initialPage);
    }
}
