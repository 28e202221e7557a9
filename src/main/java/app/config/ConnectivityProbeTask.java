package app.config;

/**
 * Runs one connectivity check on the thread that runs it and hands the result to the callback.
 */
public class ConnectivityProbeTask implements Runnable {
    public final ConnectivityChecker checker;
    public final ConnectivityChecker.ResultCallback callback;

    public ConnectivityProbeTask(ConnectivityChecker checker, ConnectivityChecker.ResultCallback callback) {
        this.checker = checker;
        this.callback = callback;
    }

    @Override
    public void run() {
        checker.checkNetwork(callback);
    }
}
