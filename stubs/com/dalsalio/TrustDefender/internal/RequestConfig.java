// Stand-in for the TrustDefender SDK's internal request settings: com.dalsalio.TrustDefender.internal.RequestConfig.
package com.dalsalio.TrustDefender.internal;

/**
 * Settings a collector's request is made with.
 */
public class RequestConfig {
}
