/*
 * Builds the ConfigClient Retrofit service. It uses the ServiceFactory's general HTTP client, a
 * fixed base URL, and a Gson converter made from the factory's own Gson instance.
 */
package app.kit.metrics;

import app.kit.network.ServiceFactory;
import dagger.internal.Preconditions;

import com.snapchat.kit.sdk.core.config.ConfigClient;

import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConfigClientFactory implements Factory {
    public final Provider<ServiceFactory> serviceBuilderProvider;

    public ConfigClientFactory(Provider<ServiceFactory> serviceBuilderProvider) {
        this.serviceBuilderProvider = serviceBuilderProvider;
    }

    @Override
    public final Object get() {
        final ServiceFactory serviceFactory = this.serviceBuilderProvider.get();
        final ConfigClient client = serviceFactory.createService(serviceFactory.httpClient, "https://api.snapkit.com", ConfigClient.class, GsonConverterFactory.create(serviceFactory.gson));
        // Fails with a NullPointerException carrying this message if createService returns null,
        // instead of handing null to the caller.
        Preconditions.checkNotNull(client, "Cannot return null from a non-@Nullable @Provides method");
        return client;
    }
}
