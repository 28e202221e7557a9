package app.feed;

/**
 * Tells a list loader whether the screen that asked for a page is still alive, so that a late
 * reply is neither posted nor parsed for a screen that is gone.
 */
public interface ActivityAliveCallback {
    boolean isActivityAlive();
}
