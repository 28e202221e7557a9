/*
 * Display callbacks that AudiencePresenter and its posted tasks invoke on a screen.
 */
package app.audience.view;

public interface AudienceView<T> {

    void onLoadFinish();
    void hideLoading();
    void setRefreshing(boolean refresh);
    void showEmpty();

    void onResult(int position, T result);
}
