/*
 * Assembles a MetricsReporter from four injected providers: the config session, the event sender,
 * the sink for SkateEvent records and the instance of d. The constructor only stores the
 * providers, and each is asked for its value when get is called. Building this factory therefore
 * creates none of those dependencies.
 */
package app.di;

import dagger.internal.Preconditions;
import app.kit.metrics.EventSink;
import app.kit.sdk.core.internal.metrics.reporting.EventSender;
import app.kit.sdk.core.internal.metrics.reporting.MetricsReporter;

import com.snapchat.kit.sdk.core.config.ConfigSession;
import com.snapchat.kit.sdk.core.metrics.model.SkateEvent;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MetricsReporterProvider implements Factory<MetricsReporter> {
  private final Provider<ConfigSession> configProvider;

  private final Provider<EventSender> eventSenderProvider;

  private final Provider<EventSink<SkateEvent>> skateEventsProvider;

  private final Provider<com.snapchat.kit.sdk.d> kitProvider;

  public MetricsReporterProvider(
      SnapKitModule module,
      Provider<ConfigSession> configProvider,
      Provider<EventSender> eventSenderProvider,
      Provider<EventSink<SkateEvent>> skateEventsProvider,
      Provider<com.snapchat.kit.sdk.d> kitProvider) {
    this.configProvider = configProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.skateEventsProvider = skateEventsProvider;
    this.kitProvider = kitProvider;
  }

  @Override
  public MetricsReporter get() {
    // Argument order must match the MetricsReporter constructor: config, sender, sink, then d.
    // Each get call builds a new reporter.
    MetricsReporter metricsReporter = new MetricsReporter(
        configProvider.get(),
        eventSenderProvider.get(),
        skateEventsProvider.get(),
        kitProvider.get()
    );
    Preconditions.checkNotNull(metricsReporter, "Cannot return null from a non-@Nullable @Provides method");
    return metricsReporter;
  }
}
