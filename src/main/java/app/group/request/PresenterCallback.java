package app.group.request;

/**
 * Told by the letter store when the unread letter state changes, so a screen can redraw its
 * unread marks.
 */
public interface PresenterCallback {
    void onUnreadChanged();
}
