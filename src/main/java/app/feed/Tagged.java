package app.feed;

/**
 * Marker interface.
 */
public interface Tagged {
}
