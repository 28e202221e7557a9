/*
 * Runnable that calls onLoadStart and then onLoadEnd on the FollowPresenter's view, the reverse of
 * RefreshTask.
 */
package app.live.follow.task;

public class ReloadTask implements Runnable {
    public final FollowPresenter presenter;

    public ReloadTask(FollowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        presenter.dataSource.onLoadEnd();
    }
}
