/*
 * Wraps a ConnectivityChecker call as a Runnable, so the blocking network probe can be handed to a
 * thread or executor with the stored callback passed through.
 */
package app.config;

public class ResultDispatch implements Runnable {
    public final ConnectivityChecker owner;
    public final ConnectivityChecker.ResultCallback callback;

    public ResultDispatch(ConnectivityChecker owner, ConnectivityChecker.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.owner.checkNetwork(this.callback);
    }
}
