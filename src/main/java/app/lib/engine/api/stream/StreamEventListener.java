package app.lib.engine.api.stream;

/**
 * Told when a stream's state changes.
 */
public interface StreamEventListener {

    void onStateChanged(int state);
}
