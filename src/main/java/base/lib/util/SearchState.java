package base.lib.util;

/**
 * Whether the user is searching; while searching, the home pager does not reset its first page.
 */
public class SearchState {
    public boolean searchMode;

    public boolean isSearchMode() {
        return searchMode;
    }
}
