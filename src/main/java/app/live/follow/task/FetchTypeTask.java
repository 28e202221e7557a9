/*
 * Runnable that FollowPresenter.fetchByType posts to the main looper. It calls onLoadStart, maps
 * the type string to a position index, and delivers the response to the view's onItemChanged at
 * that index.
 */
package app.live.follow.task;

import android.text.TextUtils;

import app.privacy.list.model.UserListResponse;

public class FetchTypeTask implements Runnable {
    public final FollowPresenter presenter;
    public final UserListResponse callback;
    public final String type;

    public FetchTypeTask(FollowPresenter presenter, String type, UserListResponse callback) {
        this.presenter = presenter;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void run() {
        presenter.dataSource.onLoadStart();
        // An empty or null type still calls onLoadStart but delivers nothing. For example, "fans"
        // gives index 2 and "abc" gives index 0.
        if (!TextUtils.isEmpty(type)) {
            // friends map to 1, fans to 2, any other type to 0
            int index;
            if (TextUtils.equals(type, "friends")) {
                index = 1;
            } else {
                index = 2;
                if (TextUtils.equals(type, "fans")) {
                    index = 2;
                } else {
                    index = 0;
                }
            }
            presenter.dataSource.onItemChanged(index, callback);
        }
    }
}
