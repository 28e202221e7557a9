/*
 * Two no-argument callbacks, one for completion and one for prepared.
 */
package app.media.proxy;

public interface PlayerCallback {
    void onCompletion();

    void onPrepared();
}
