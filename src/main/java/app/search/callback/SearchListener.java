package app.search.callback;

/**
 * checkAllQueriesFinished casts any non-null listener to SearchDataFragment.SearchDataListener.
 */
public interface SearchListener {
}
