package com.ralviria.recordlib.service.report;

/**
 * The reachability test of a well-known host, to tell a network fault from a fault of the app's
 * own servers.
 */
public class GoolgePingConfig extends PingConfig {

    /** Told the result of the test. */
    public interface testCallbak extends GoogleTestCb {
    }

    public GoolgePingConfig(Exception error, String host, int port, int timeoutMs, boolean enabled) {
        super(error, host, port, timeoutMs, enabled);
    }
}
