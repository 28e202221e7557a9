package base.lib.global.app;

import base.lib.util.SearchState;

/**
 * Process-wide state the home page reads: whether a search is under way (a SearchState).
 */
public class AppGlobals {
    public static Object searchState = new SearchState();
}
