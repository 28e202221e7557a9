// Stand-in for the device profiling SDK's request options (com.dalsalio.TrustDefender.ProfilingOptions).
package com.dalsalio.TrustDefender;

import java.util.List;

/**
 * What a profiling request sends along: the app's own attributes.
 */
public class ProfilingOptions {
    public List<String> customAttributes;

    public ProfilingOptions setCustomAttributes(List<String> attributes) {
        customAttributes = attributes;
        return this;
    }
}
