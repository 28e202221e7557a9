/*
 * A request factory: configure records a delay and sets ready. Only when z is true and TLS 1.2 is
 * supported does it create a TlsSocketFactory, which each later RequestImpl receives; otherwise
 * requests get null.
 */
package com.dalsalio.TrustDefender.internal;

import java.util.List;

public final class SensorCollector extends RequestBase {
    public int delay;
    public boolean ready;
    public TlsSocketFactory monitor = null;

    public SensorCollector(List<String> list) {
        super(list);
    }

    @Override
    public Request2 createRequest(RequestConfig config) {
        return new RequestImpl(this, config, list, monitor);
    }

    @Override
    public void configure(int i, boolean z) {
        this.delay = i;
        this.ready = true;
        if (!z || !DeviceInfo.VersionChecks.tls12Supported) {
            return;
        }
        this.monitor = new TlsSocketFactory();
    }
}
