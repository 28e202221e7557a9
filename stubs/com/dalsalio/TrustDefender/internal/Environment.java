// Stand-in for the TrustDefender SDK's internal environment: com.dalsalio.TrustDefender.internal.Environment.
package com.dalsalio.TrustDefender.internal;

import android.content.Context;

/**
 * What the SDK's collectors run in.
 */
public class Environment {

    /** The context the collectors read system services from. */
    public static class ContextHolder {
        public final Context context;

        public ContextHolder(Context context) {
            this.context = context;
        }
    }
}
