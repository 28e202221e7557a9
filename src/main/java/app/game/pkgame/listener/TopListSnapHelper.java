/*
 * Pager-style snapping for the top-list list that also tells the dialog which tab to select, using
 * each snap target the base helper computes during a fling.
 */
package app.game.pkgame.listener;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKGameTopListDialog;

public class TopListSnapHelper extends PagerSnapHelper {
    public final PKGameTopListDialog dialog;

    public TopListSnapHelper(PKGameTopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // The tab is selected from the base helper's target before the value is returned, so the
        // highlight follows the page being snapped to. pos can be RecyclerView.NO_POSITION when no
        // target is found, and selectTab receives it unchanged.
        this.dialog.selectTab(pos);
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }
}
