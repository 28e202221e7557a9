// Stand-in for Snap Kit: com.snapchat.kit.sdk.a.a_2, the login kit's operational metrics, under
// the name its callers use.
package com.snapchat.kit.sdk.a;

import app.kit.metrics.EventSink;

import com.snapchat.kit.sdk.core.metrics.model.OpMetric;

import dagger.Lazy;

/**
 * Counts login steps. This stand-in sends no usage metrics, so each count is dropped.
 */
public class a_2 {

    /** The login steps whose outcome is counted. */
    public enum a_3 {
        GRANT
    }

    public final Lazy<EventSink<OpMetric>> opMetricSink;

    public a_2(Lazy<EventSink<OpMetric>> opMetricSink) {
        this.opMetricSink = opMetricSink;
    }

    /** Counts one occurrence of the named step. */
    public void a(String name) {
    }

    /** Counts one outcome of a step. */
    public void a(a_3 step, boolean success) {
    }
}
