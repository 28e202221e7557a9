/*
 * Declares one callback, onComplete, with no arguments and no result.
 */
package app.checkin;

public interface DismissCallback {
    void onComplete();
}
