/*
 * Connects a PrivacyUserDataSource to a KeyedListView. fetchPage resets the view and asks the
 * store to load a page, passing this presenter along. Results come back through fetchAccounts,
 * fetchByType and reloadList, which cast the untyped data and post a task to the main-looper
 * handler, so view updates run on the UI thread. Each task reads the public dataSource field only
 * when it runs.
 */
package app.live.follow.task;

import android.os.Handler;
import android.os.Looper;

import app.live.follow.view.KeyedListView;
import app.privacy.list.datasource.PrivacyUserDataSource;
import app.privacy.list.model.UserInfo2;
import app.privacy.list.model.UserListResponse;

public class FollowPresenter implements FollowCallbacks, FollowCallbacks.PairCallback<UserListResponse, UserInfo2> {
    public KeyedListView<UserListResponse, UserInfo2> dataSource;
    public Handler handler = new Handler(Looper.getMainLooper());
    public PrivacyUserDataSource store;

    public FollowPresenter(KeyedListView<UserListResponse, UserInfo2> dataSource2) {
        dataSource = dataSource2;
        store = new PrivacyUserDataSource();
    }

    public void fetchAccounts(String type, Object data) {
        // The cast throws ClassCastException before anything is posted if data is not a
        // UserListResponse; a null value passes through to the task.
        UserListResponse response = (UserListResponse) data;
        if (handler != null) {
            handler.post(new LoadTask(this, type, response));
        }
    }

    public void fetchByType(String type, Object data) {
        UserListResponse response = (UserListResponse) data;
        if (handler != null) {
            handler.post(new FetchTypeTask(this, type, response));
        }
    }

    public void reloadList(String type, Object data) {
        UserInfo2 info = (UserInfo2) data;
        if (handler != null) {
            handler.post(new ClearAndLoadTask(this, type, info));
        }
    }

    public void fetchPage(int page, String filter) {
        dataSource.reset();
        store.loadUserList(page, filter, this);
    }

    public void setRefreshing(boolean isRefreshing) {
        dataSource.onLoadStart();
        dataSource.setRefreshing(isRefreshing);
    }
}
