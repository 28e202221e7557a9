package app.feed;

/**
 * Base class of VideoListLoader.
 */
public class Listener {
}
