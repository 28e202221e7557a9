package app.api;

/**
 * One entry of the search keyword list.
 */
public class SearchItem {
}
