// Stand-in for the device profiling SDK (com.dalsalio.TrustDefender.TrustDefender): no profiling server is reached, so every profile ends with a connection error; nothing is sent.
package com.dalsalio.TrustDefender;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Profiles the device for the risk checks: init with a config, then profile requests end through
 * their notifier.
 */
public class TrustDefender {
    private static final TrustDefender INSTANCE = new TrustDefender();
    private Config config;

    public static TrustDefender getInstance() {
        return INSTANCE;
    }

    public void init(Config config) {
        if (config == null || config.context == null) {
            throw new IllegalArgumentException("config without context");
        }
        this.config = config;
    }

    /** Starts a request; it ends at once with THM_Connection_Error, as no server can be reached. */
    public Profile.Handle doProfileRequest(ProfilingOptions options, final EndNotifier notifier) {
        if (config == null) {
            throw new IllegalStateException("not initialised");
        }
        final String sessionId = UUID.randomUUID().toString().replace("-", "");
        if (notifier != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifier.complete(new Profile.Result(sessionId, THMStatusCode.THM_Connection_Error));
                }
            }, "TrustDefender").start();
        }
        return new Profile.Handle(sessionId);
    }

    public void doPackageScan(long timeout, TimeUnit unit) {
    }
}
