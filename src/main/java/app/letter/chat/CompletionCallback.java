/*
 * Single-method callback signalling that an operation has finished.
 */
package app.letter.chat;

public interface CompletionCallback {
    void onComplete();
}
