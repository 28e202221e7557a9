/*
 * Adds index-based updates, messages, toggles and a follow request to BaseListView; MeetPresenter
 * and its tasks drive this contract.
 */
package app.live.follow.view;

import app.net.callback.ResultCallback;

public interface FollowListView<T> extends BaseListView<T> {
    void onMessage(String message);

    void onIndexedItem(int index, T item);

    void onToggle(int index, boolean flag);

    void requestFollow(String data, String filter, ResultCallback callback);
}
