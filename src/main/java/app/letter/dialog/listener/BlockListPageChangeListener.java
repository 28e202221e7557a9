/*
 * Moves the block list dialog's tab cursor when the pager selects another page. The distance is
 * the number of tabs crossed times one tab's width, animated over 250 ms. Tab styles are refreshed
 * on every selection, even when the page did not change.
 */
package app.letter.dialog.listener;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.net.callback.ScreenUtils2;

import com.app.letter.view.dialog.BlockListDialog;

public class BlockListPageChangeListener implements ViewPager.OnPageChangeListener {

    public final BlockListDialog dialog;

    public BlockListPageChangeListener(BlockListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        BlockListDialog bld = dialog;
        // pageOffset holds the previous tab, and it must be saved before currentTab is
        // overwritten, or delta would always be zero.
        bld.pageOffset = bld.currentTab;
        bld.currentTab = position;

        int oldTab = bld.pageOffset;
        int newTab = bld.currentTab;
        int delta = newTab - oldTab;

        if (oldTab != newTab) {
            int horizontalPadding = bld.isBasic ? 0 : ScreenUtils2.dpToPx(34.0F);
            int screenWidth = ScreenUtils2.getScreenWidth();
            int availableWidth = screenWidth - horizontalPadding;
            // Example: with a 1080 px screen, a padding that dpToPx(34) turns into 102 px and 3
            // fragments, a tab is 978 / 3 = 326 px, so going from tab 0 to tab 2 moves the cursor
            // 652 px. A negative delta moves it left.
            int tabWidth = availableWidth / bld.fragments.size();
            int translation = delta * tabWidth;

            // A running animation is ended first, so the move starts from the old tab.
            if (bld.animator != null && bld.animator.isRunning()) {
                bld.animator.end();
            }
            View cursor = bld.cursorView;
            // The animation starts from the cursor's current offset, so each move is relative to
            // where the cursor already sits.
            ObjectAnimator animator = ObjectAnimator.ofFloat(cursor, View.TRANSLATION_X,
                new float[]{ cursor.getTranslationX(), bld.cursorView.getTranslationX() + translation });
            bld.animator = animator;
            bld.animator.setDuration(250L);
            bld.animator.start();
        }
        bld.updateTabStyles();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }
}
