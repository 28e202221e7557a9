package app.game.pkgame.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both pulls reload friends. A pull down resets pageIndex to 0 first, while a pull up keeps the current pageIndex.
 */
public class HostReadyRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private final PKGameHostReadyDialog dialog;

    public HostReadyRefreshListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        PKGameHostReadyDialog.requestFriendList(dialog);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reset first so requestFriendList starts from the first page.
        dialog.friendPage = 0;
        PKGameHostReadyDialog.requestFriendList(dialog);
    }
}
