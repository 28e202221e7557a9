/*
 * Builds the SkateClient Retrofit service with the ServiceFactory's general HTTP client, a fixed
 * base URL, and a Wire converter for its request and response bodies.
 */
package app.kit.metrics;

import app.kit.network.ServiceFactory;
import dagger.internal.Preconditions;

import com.snapchat.kit.sdk.core.metrics.skate.SkateClient;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.converter.wire.WireConverterFactory;

public final class SkateClientFactory implements Factory {
    public final Provider<ServiceFactory> builderProvider;

    public SkateClientFactory(Provider<ServiceFactory> builderProvider) {
        this.builderProvider = builderProvider;
    }

    @Override
    public final Object get() {
        final ServiceFactory serviceFactory = this.builderProvider.get();
        final SkateClient client = serviceFactory.createService(serviceFactory.httpClient, "https://api.snapkit.com", SkateClient.class, WireConverterFactory.create());
        // Fails with this message if createService returns null, so no null client is handed out.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
