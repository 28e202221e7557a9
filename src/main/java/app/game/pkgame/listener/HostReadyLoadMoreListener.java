package app.game.pkgame.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Loads recommendations from callback a without resetting pageIndex.
 */
public class HostReadyLoadMoreListener implements PullToRefreshBase.f<RecyclerView> {

    private final PKGameHostReadyDialog dialog;

    public HostReadyLoadMoreListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(PullToRefreshBase<RecyclerView> refreshView) {
        PKGameHostReadyDialog.requestRecommendList(dialog);
    }
}
