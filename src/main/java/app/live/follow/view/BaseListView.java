/*
 * Callbacks shared by both list view contracts that the presenters' tasks drive.
 */
package app.live.follow.view;

public interface BaseListView<T> {
    void onItemChanged(int position, T item);

    void setRefreshing(boolean refreshing);

    void onLoadEnd();

    void onLoadStart();

    void reset();
}
