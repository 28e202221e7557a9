/*
 * Reacts to page selection in the audience drawer's ViewPager. When the selected page differs from
 * tabIndex, it records the page, slides the cursor view to its new position over 200 ms and
 * restyles the tabs. The drawer lock is then set on every selection, even a repeated one: unlocked
 * on page 0 and locked open on any other page.
 */
package app.live.audiencelist.callback;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torrovex.video.chat.audiencelist.AudienceListController;

public class AudiencePageChangeListener implements ViewPager.OnPageChangeListener {
    public final AudienceListController controller;

    public AudiencePageChangeListener(AudienceListController audienceListController) {
        this.controller = audienceListController;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int page) {
        if (controller.tabIndex != page) {
            controller.tabIndex = page;
            // Page 1 targets inviteCursorX, and every other page, including 0, targets
            // roomInfoCursorX; the animation starts from the cursor's current translation.
            int direction = (page == 1) ? 1 : -1;

            controller.cursorAnimator = ObjectAnimator.ofFloat(controller.cursorView, View.TRANSLATION_X, new float[]{
                    controller.cursorView.getTranslationX(),
                    (direction == 1) ? controller.inviteCursorX : controller.roomInfoCursorX
            });
            controller.cursorAnimator.setDuration(200L);
            controller.cursorAnimator.start();

            controller.updateTabStyles();
        }

        if (page == 0) {
            // unlock drawer.
            controller.drawerLayout.setDrawerLockMode(0);

        } else {
            // drawerWasClosed is cleared after loading, so friends reload only once per closing,
            // and only if inviteFragment exists.
            if (controller.drawerWasClosed && controller.inviteFragment != null) {
                controller.inviteFragment.loadFriends();
                controller.drawerWasClosed = false;
            }

            // lock drawer open.
            controller.drawerLayout.setDrawerLockMode(2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
}
