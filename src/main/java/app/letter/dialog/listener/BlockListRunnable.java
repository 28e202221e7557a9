/*
 * Places the block list cursor for the current screen width and then selects the opening page of
 * the pager.
 */
package app.letter.dialog.listener;

import app.net.callback.ScreenUtils2;

import com.app.letter.view.dialog.BlockListDialog;

public class BlockListRunnable implements Runnable {

    public final BlockListDialog dialog;

    public BlockListRunnable(BlockListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        int screenWidth = ScreenUtils2.getScreenWidth();
        dialog.moveCursor(screenWidth);
        BlockListDialog bld = this.dialog;
        // Basic mode, or hidden tabs, opens on the first page. Otherwise it opens on the last one,
        // for example index 2 when there are 3 fragments.
        if (bld.isBasic || !bld.showTabs) {
            bld.viewPager.setCurrentItem(0);
        } else {
            int lastIndex = bld.fragments.size() - 1;
            bld.viewPager.setCurrentItem(lastIndex);
        }
    }
}
