/*
 * Runnable that calls onLoadEnd and then onLoadStart on the MeetPresenter's view, in that order.
 */
package app.live.follow.task;

public class RefreshTask implements Runnable {
    public final MeetPresenter presenter;

    public RefreshTask(MeetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadEnd();
        presenter.dataSource.onLoadStart();
    }
}
