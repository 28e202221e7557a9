/*
 * Builds a fresh lifecycle observer on each get call, asking the MetricsReporter provider for its
 * value at that moment rather than at construction.
 */
package app.di;

import dagger.internal.Preconditions;
import app.kit.sdk.core.internal.metrics.reporting.MetricsReporter;

import com.snapchat.kit.sdk.SnapKitAppLifecycleObserver;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LifecycleObserverProvider implements Factory<SnapKitAppLifecycleObserver> {
  private final Provider<MetricsReporter> metricsReporterProvider;

  public LifecycleObserverProvider(
      SnapKitModule module, Provider<MetricsReporter> metricsReporterProvider) {
    this.metricsReporterProvider = metricsReporterProvider;
  }

  @Override
  public SnapKitAppLifecycleObserver get() {
    // Because the reporter is resolved here, each observer gets whatever the provider yields for
    // that call. The module passed to the constructor is not kept.
    SnapKitAppLifecycleObserver observer = new SnapKitAppLifecycleObserver(metricsReporterProvider.get());
    Preconditions.checkNotNull(observer, "Cannot return null from a non-@Nullable @Provides method");
    return observer;
  }
}
