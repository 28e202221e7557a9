/*
 * Runnable that MeetPresenter.removeItem posts to the main looper. On the UI thread it calls
 * onLoadStart on the view, then onIndexedItem with the stored position and item.
 */
package app.live.follow.task;

import app.privacy.list.model.InvisibleInfo;

public class RemoveItemTask implements Runnable {
    public final MeetPresenter presenter;
    public final int position;
    public final InvisibleInfo item;

    public RemoveItemTask(MeetPresenter presenter, int position, InvisibleInfo item) {
        this.presenter = presenter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        presenter.dataSource.onIndexedItem(position, item);
    }
}
