package com.ralviria.recordlib.service.report;

/**
 * A reachability test of host:port (a TCP connect within timeoutMs); its callback is told whether
 * it got through. startTs and endTs are when the test ran (ms).
 */
public class PingConfig {
    public final Exception error;
    public final String host;
    public final int port;
    public final int timeoutMs;
    /** A test that is not enabled is not run and reports failure. */
    public final boolean enabled;
    public volatile long startTs;
    public volatile long endTs;
    public GoogleTestCb testCb;

    /** Told the result of the test. */
    public interface GoogleTestCb {
        void onResult(boolean success);
    }

    public PingConfig(Exception error, String host, int port, int timeoutMs, boolean enabled) {
        this.error = error;
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
        this.enabled = enabled;
    }

    public void setTestCb(GoogleTestCb cb) {
        testCb = cb;
    }
}
