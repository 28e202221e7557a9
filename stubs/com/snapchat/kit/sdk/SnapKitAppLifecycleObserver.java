// Stand-in for Snap Kit: com.snapchat.kit.sdk.SnapKitAppLifecycleObserver.
package com.snapchat.kit.sdk;

import app.kit.sdk.core.internal.metrics.reporting.MetricsReporter;

/**
 * Watches the app's lifecycle for the kit's usage reporting. The app only builds it; this
 * stand-in keeps the reporter it is given and reports nothing.
 */
public class SnapKitAppLifecycleObserver {

    public final MetricsReporter metricsReporter;

    public SnapKitAppLifecycleObserver(MetricsReporter metricsReporter) {
        this.metricsReporter = metricsReporter;
    }
}
