/*
 * Builds the instance of d by resolving seven dependencies and passing them, with the module's own
 * fields, to the module's provideSnapKit. Five providers are resolved immediately on each get
 * call. The two event sinks are wrapped in DoubleCheck.lazy, so each is created only when the
 * returned object first asks for it, and at most once per wrapper.
 */
package app.di;

import dagger.internal.Preconditions;
import app.kit.listener.ListenerRegistry;
import app.kit.metrics.EventSink;
import app.snap.events.metrics.LoginKitEventFactory;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class SnapKitProvider implements Factory<com.snapchat.kit.sdk.d> {
  private final SnapKitModule module;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * Supplies the ListenerRegistry passed as the listeners argument.
   */
  private final Provider<ListenerRegistry> metricsProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EventSink<ServerEvent>> serverEventsProvider;

  /**
   * Supplies the LoginKitEventFactory passed to provideSnapKit.
   */
  private final Provider<LoginKitEventFactory> skateFactoryProvider;

  private final Provider<EventSink<OpMetric>> opMetricsProvider;

  public SnapKitProvider(
      SnapKitModule module,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<ListenerRegistry> metricsProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<EventSink<ServerEvent>> serverEventsProvider,
      Provider<LoginKitEventFactory> skateFactoryProvider,
      Provider<EventSink<OpMetric>> opMetricsProvider) {
    this.module = module;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.metricsProvider = metricsProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.serverEventsProvider = serverEventsProvider;
    this.skateFactoryProvider = skateFactoryProvider;
    this.opMetricsProvider = opMetricsProvider;
  }

  @Override
  public com.snapchat.kit.sdk.d get() {
    // Argument order must match provideSnapKit's parameter list. A fresh Lazy wrapper is made on
    // each call, so separate get calls do not share a wrapper.
    com.snapchat.kit.sdk.d kit = module.provideSnapKit(
        secureSharedPreferencesProvider.get(),
        metricsProvider.get(),
        okHttpClientProvider.get(),
        gsonProvider.get(),
        DoubleCheck.lazy(serverEventsProvider),
        skateFactoryProvider.get(),
        DoubleCheck.lazy(opMetricsProvider)
    );
    Preconditions.checkNotNull(kit, "Cannot return null from a non-@Nullable @Provides method");
    return kit;
  }
}
