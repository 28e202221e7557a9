/*
 * Adds string-keyed updates and clearing to BaseListView; FollowPresenter's tasks drive this
 * contract.
 */
package app.live.follow.view;

public interface KeyedListView<T, K> extends BaseListView<T> {
    void onClear();

    void onKeyedItem(String key, T item);

    void onKeyedUpdate(String key, K item);
}
