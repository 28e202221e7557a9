/*
 * Connects an InvisibleDataSource to a FollowListView of InvisibleInfo. fetchPage resets the view
 * and calls the store's setInvisibleStatus with this presenter as the last argument. addItem and
 * removeItem cast their data and post AddItemTask or RemoveItemTask to the main-looper handler, so
 * view changes happen on the UI thread.
 */
package app.live.follow.task;

import android.os.Handler;
import android.os.Looper;

import app.live.follow.view.FollowListView;
import app.privacy.list.datasource.InvisibleDataSource;
import app.privacy.list.model.InvisibleInfo;

public class MeetPresenter implements FollowCallbacks, FollowCallbacks.SingleCallback<InvisibleInfo> {
    public FollowListView<InvisibleInfo> dataSource;
    public Handler handler = new Handler(Looper.getMainLooper());
    public InvisibleDataSource store;

    public MeetPresenter(FollowListView<InvisibleInfo> dataSource2) {
        this.dataSource = dataSource2;
        store = new InvisibleDataSource();
    }

    public void addItem(int position, Object item) {
        // An item that is not an InvisibleInfo throws ClassCastException here, so no task is
        // posted.
        InvisibleInfo info = (InvisibleInfo) item;
        if (handler != null) {
            handler.post(new AddItemTask(this, position, info));
        }
    }

    public void removeItem(int position, Object item) {
        InvisibleInfo info = (InvisibleInfo) item;
        if (handler != null) {
            handler.post(new RemoveItemTask(this, position, info));
        }
    }

    public void fetchPage(int page, String filter, int i) {
        dataSource.reset();
        store.setInvisibleStatus(page, filter, i, this);
    }
}
