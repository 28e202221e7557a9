// Stand-in for the device profiling SDK's completion callback (com.dalsalio.TrustDefender.EndNotifier).
package com.dalsalio.TrustDefender;

/**
 * Told when a profiling request ended.
 */
public interface EndNotifier {
    void complete(Profile.Result result);
}
