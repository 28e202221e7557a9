/*
 * Receives a result as an integer code plus an arbitrary payload.
 */
package app.recharge2;

public interface ResultCallback {
    void onEvent(int error, Object object);
}
