// Stand-in for the TrustDefender SDK's internal collector base: com.dalsalio.TrustDefender.internal.RequestBase.
package com.dalsalio.TrustDefender.internal;

import java.util.List;

/**
 * A collector over a list of names: it is configured with a delay, then makes its requests.
 */
public abstract class RequestBase {

    public final List<String> list;

    public RequestBase(List<String> list) {
        this.list = list;
    }

    public abstract Request2 createRequest(RequestConfig config);

    public abstract void configure(int delay, boolean secure);
}
