/*
 * Dagger factory that builds a new SnapViewEventUploader on each get call, resolving the
 * preferences, metrics client, serializer and client id providers at that moment. Nothing is
 * cached here, so repeated calls yield separate uploaders that share only what the providers
 * share.
 */
package app.kit.metrics;

import android.content.SharedPreferences;

import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SnapViewEventUploaderFactory implements Factory {

  public final Provider<SharedPreferences> prefsProvider;
  public final Provider<MetricsClient> metricsClientProvider;
  public final Provider<GsonEventSerializer> serializerProvider;
  public final Provider<String> clientIdProvider;

  public SnapViewEventUploaderFactory(Provider<SharedPreferences> prefsProvider,
      Provider<MetricsClient> metricsClientProvider, Provider<GsonEventSerializer> serializerProvider,
      Provider<String> clientIdProvider) {
    this.prefsProvider = prefsProvider;
    this.metricsClientProvider = metricsClientProvider;
    this.serializerProvider = serializerProvider;
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public final Object get() {
    // Arguments follow the constructor order: preferences, metrics client, serializer, client id.
    return new SnapViewEventUploader(prefsProvider.get(),
        metricsClientProvider.get(),
        serializerProvider.get(),
        clientIdProvider.get());
  }
}
