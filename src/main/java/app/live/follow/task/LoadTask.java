/*
 * Runnable that FollowPresenter.fetchAccounts posts to the main looper. Unlike most of its sibling
 * tasks, it skips onLoadStart and passes the type key and response straight to onKeyedItem.
 */
package app.live.follow.task;

import app.privacy.list.model.UserListResponse;

public class LoadTask implements Runnable {
    public final FollowPresenter presenter;
    public final UserListResponse callback;
    public final String type;

    public LoadTask(FollowPresenter presenter, String type, UserListResponse callback) {
        this.presenter = presenter;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        presenter.dataSource.onKeyedItem(type, callback);
    }
}
