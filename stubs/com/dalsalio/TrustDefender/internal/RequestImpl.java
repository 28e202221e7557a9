// Stand-in for the TrustDefender SDK's internal collector request: com.dalsalio.TrustDefender.internal.RequestImpl.
package com.dalsalio.TrustDefender.internal;

import java.util.List;

/**
 * The request of a SensorCollector: its owner, settings, names and TLS socket factory (null for
 * none). The stand-in only keeps them.
 */
public class RequestImpl extends Request2 {

    public final SensorCollector owner;
    public final RequestConfig config;
    public final List<String> list;
    public final TlsSocketFactory socketFactory;

    public RequestImpl(SensorCollector owner, RequestConfig config, List<String> list, TlsSocketFactory socketFactory) {
        this.owner = owner;
        this.config = config;
        this.list = list;
        this.socketFactory = socketFactory;
    }
}
