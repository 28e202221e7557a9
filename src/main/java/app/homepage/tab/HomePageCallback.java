/*
 * Callback contract: a data-change notice carrying any object, plus a bare refresh signal.
 */
package app.homepage.tab;

public interface HomePageCallback {
    void onDataChanged(Object obj);

    void onRefresh();
}
