package vcall.invite.listener;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.recharge2.ParamEncoder;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteDialog;

/**
 * Moves the tab cursor when the invite pager changes page.
 */
public class InvitePageChangeListener implements ViewPager.OnPageChangeListener {
    private final VcallInviteDialog dialog;

    public InvitePageChangeListener(VcallInviteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The old page must be saved before currentPage is overwritten, because the shift is
        // computed from both.
        dialog.defaultPage = dialog.currentPage;
        dialog.currentPage = position;
        if (dialog.defaultPage != dialog.currentPage) {
            // A running animation is ended first, so the cursor sits under the old tab and the
            // shift starts from there. For example, going from page 0 to 2 at 540px moves it
            // 1080px.
            if (dialog.pageAnimator != null && dialog.pageAnimator.isRunning()) {
                dialog.pageAnimator.end();
            }
            dialog.pageAnimator =
                    ObjectAnimator.ofFloat(dialog.cursorView, View.TRANSLATION_X,
                            dialog.cursorView.getTranslationX(),
                            dialog.cursorView.getTranslationX() + (dialog.currentPage - dialog.defaultPage) * dialog.initialPage);
            dialog.pageAnimator.setDuration(200);
            dialog.pageAnimator.start();
        }
        // Tab styles are refreshed even when the page did not change.
        dialog.updateTabStyles();

        ParamEncoder.encode(dialog.videoInfo, position + 2, 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
