/*
 * Six UI notifications, each given an id or a position: refresh, remove, scroll, tab select, show
 * and update.
 */
package app.follow.ui;

public interface ActionCallback {
    void onRefresh(int id);

    void onRemove(int index);

    void onScrollTo(int index);

    void onSelectTab(int index);

    void onShow(int index);

    void onUpdate(int index);
}
