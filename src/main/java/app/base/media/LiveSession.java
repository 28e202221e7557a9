package app.base.media;

/**
 * A live session's host, told once its UI is set up.
 */
public interface LiveSession {

    void notifyUiInitialized();
}
