/*
 * Runnable that FollowPresenter.reloadList posts to the main looper. On the UI thread it calls
 * onLoadStart on the presenter's view and then hands the key and the UserInfo2 to onKeyedUpdate.
 */
package app.live.follow.task;

import app.privacy.list.model.UserInfo2;

public class ClearAndLoadTask implements Runnable {
    public final FollowPresenter presenter;
    public final String key;
    public final UserInfo2 listener;

    public ClearAndLoadTask(FollowPresenter presenter, String str, UserInfo2 listener) {
        this.presenter = presenter;
        this.key = str;
        this.listener = listener;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        presenter.dataSource.onKeyedUpdate(key, listener);
    }
}
