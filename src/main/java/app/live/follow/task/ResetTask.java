/*
 * Runnable that marks loading as started on the FollowPresenter's view and then calls onClear on
 * it.
 */
package app.live.follow.task;

public class ResetTask implements Runnable {
    public final FollowPresenter presenter;

    public ResetTask(FollowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        presenter.dataSource.onClear();
    }
}
