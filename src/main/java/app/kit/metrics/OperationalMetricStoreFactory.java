/*
 * Builds a new OperationalMetricStore on each get, combining the SharedPreferences, the
 * MetricsClient and the GsonEventSerializer from their providers. The result is the store that the
 * operational metrics BatchingQueue sends through and persists to.
 */
package app.kit.metrics;

import android.content.SharedPreferences;

import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OperationalMetricStoreFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;
    public final Provider<MetricsClient> metricsClientProvider;
    public final Provider<GsonEventSerializer> serializerProvider;

    public OperationalMetricStoreFactory(Provider<SharedPreferences> preferencesProvider, Provider<MetricsClient> metricsClientProvider, Provider<GsonEventSerializer> serializerProvider) {
        this.preferencesProvider = preferencesProvider;
        this.metricsClientProvider = metricsClientProvider;
        this.serializerProvider = serializerProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached here, so each get call returns a separate store over the same
        // preferences key.
        return new OperationalMetricStore(this.preferencesProvider.get(), this.metricsClientProvider.get(), this.serializerProvider.get());
    }
}
