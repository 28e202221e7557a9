/*
 * Dagger factory that constructs a new ServerEventUploader on each get, resolving the preferences,
 * sequence id store, metrics client and serializer providers at that moment. The uploader reports
 * that store's counter in each batch. So the reported maximum tracks stamped ids only when this
 * provider returns the same store instance the stamper increments.
 */
package app.snap.events.metrics;

import android.content.SharedPreferences;

import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerEventUploaderFactory implements Factory {

  public final Provider<SharedPreferences> prefsProvider;
  public final Provider<SequenceIdStore> sequenceIdStoreProvider;
  public final Provider<MetricsClient> metricsClientProvider;
  public final Provider<GsonEventSerializer> serializerProvider;

  public ServerEventUploaderFactory(Provider<SharedPreferences> prefsProvider,
      Provider<SequenceIdStore> sequenceIdStoreProvider, Provider<MetricsClient> metricsClientProvider,
      Provider<GsonEventSerializer> serializerProvider) {
    this.prefsProvider = prefsProvider;
    this.sequenceIdStoreProvider = sequenceIdStoreProvider;
    this.metricsClientProvider = metricsClientProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public final Object get() {
    return new ServerEventUploader(prefsProvider.get(),
        sequenceIdStoreProvider.get(),
        metricsClientProvider.get(),
        serializerProvider.get());
  }
}
