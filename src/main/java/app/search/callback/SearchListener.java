package app.search.callback;

/**
 * Told by SearchDataManager.checkAllQueriesFinished once every query of a refresh round has
 * reported back and the results stand cached under key "50".
 */
public interface SearchListener {
    void onQueryFinished(boolean status, boolean hasMoreData);
}
