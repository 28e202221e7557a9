package app.game.pkgame.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.pkgame.ui.PKGameHostReadyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Both a and b reload friends. b resets pageIndex to 0 first, while a keeps the current pageIndex.
 */
public class HostReadyRefreshListener implements PullToRefreshBase.e<RecyclerView> {
    private final PKGameHostReadyDialog dialog;

    public HostReadyRefreshListener(final PKGameHostReadyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(PullToRefreshBase<RecyclerView> refreshView) {
        PKGameHostReadyDialog.requestFriendList(dialog);
    }

    @Override
    public void b(PullToRefreshBase<RecyclerView> refreshView) {
        // Reset first so requestFriendList starts from the first page.
        dialog.friendPage = 0;
        PKGameHostReadyDialog.requestFriendList(dialog);
    }
}
