// Stand-in for the TrustDefender SDK's internal request: com.dalsalio.TrustDefender.internal.Request2.
package com.dalsalio.TrustDefender.internal;

/**
 * A request a collector makes.
 */
public class Request2 {
}
