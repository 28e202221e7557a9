/*
 * Builds the MetricsClient Retrofit service. Unlike the config client, it uses the
 * ServiceFactory's separate metrics HTTP client and a Wire converter rather than Gson.
 */
package app.kit.metrics;

import app.kit.network.ServiceFactory;
import dagger.internal.Preconditions;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.converter.wire.WireConverterFactory;

public final class MetricsClientFactory implements Factory {
    public final Provider<ServiceFactory> builderProvider;

    public MetricsClientFactory(Provider<ServiceFactory> builderProvider) {
        this.builderProvider = builderProvider;
    }

    @Override
    public final Object get() {
        final ServiceFactory serviceFactory = this.builderProvider.get();
        final MetricsClient client = serviceFactory.createService(serviceFactory.metricsHttpClient, "https://api.snapkit.com", MetricsClient.class, WireConverterFactory.create());
        // Fails with this message if createService returns null, so callers never receive a null
        // client.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
