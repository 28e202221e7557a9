/*
 * Runnable that MeetPresenter.addItem posts to the main looper. When it runs, it tells the
 * presenter's view that loading has started and then passes the item to onItemChanged at the
 * stored position.
 */
package app.live.follow.task;

import app.privacy.list.model.InvisibleInfo;

public class AddItemTask implements Runnable {
    public final MeetPresenter presenter;
    public final InvisibleInfo item;
    public final int position;

    public AddItemTask(MeetPresenter presenter, int position, InvisibleInfo item) {
        this.presenter = presenter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        presenter.dataSource.onItemChanged(position, item);
    }
}
