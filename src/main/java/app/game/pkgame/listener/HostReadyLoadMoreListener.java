/*
 * Handles the list's refresh gesture by asking PKGameHostReadyDialog for recommendations.
 */
package app.game.pkgame.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads recommendations from onRefresh without resetting pageIndex.
 */
public class HostReadyLoadMoreListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private final PKGameHostReadyDialog dialog;

    public HostReadyLoadMoreListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Static call with the dialog passed in, so the request uses whatever paging position the
        // dialog holds at that moment.
        PKGameHostReadyDialog.requestRecommendList(dialog);
    }
}
