// Stand-in for the device profiling SDK's configuration (com.dalsalio.TrustDefender.Config): keeps what is set.
package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * How the profiler is set up: organisation, profiling server, context, package scans, timeout.
 */
public class Config {
    public String orgId;
    public String fpServer;
    public Context context;
    public boolean disableInitPackageScan;
    public boolean disableProfilePackageScan;
    public long timeoutMs;

    public Config setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public Config setFPServer(String server) {
        this.fpServer = server;
        return this;
    }

    public Config setContext(Context context) {
        this.context = context;
        return this;
    }

    public Config setDisableInitPackageScan(boolean disable) {
        this.disableInitPackageScan = disable;
        return this;
    }

    public Config setDisableProfilePackageScan(boolean disable) {
        this.disableProfilePackageScan = disable;
        return this;
    }

    public Config setTimeout(long timeout, TimeUnit unit) {
        this.timeoutMs = unit.toMillis(timeout);
        return this;
    }
}
