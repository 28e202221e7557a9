package app.kit.network;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit services of the Snap Kit glue (config, metrics, usage events). Their host is
 * the kit's real outside host, which no run of this app may reach: both clients refuse every
 * request before it leaves the device, and the queues keep their events as after a network error.
 */
public class ServiceFactory {
    public final Gson gson;
    public final OkHttpClient httpClient;
    public final OkHttpClient metricsHttpClient;

    public ServiceFactory(Cache cache, Gson gson) {
        this.gson = gson;
        Interceptor refuse = chain -> {
            throw new IOException("Snap Kit host not reachable: " + chain.request().url().host());
        };
        this.httpClient = new OkHttpClient.Builder().cache(cache).addInterceptor(refuse).build();
        this.metricsHttpClient = new OkHttpClient.Builder().addInterceptor(refuse).build();
    }

    public <T> T createService(OkHttpClient client, String baseUrl, Class<T> service, Converter.Factory converter) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(converter)
                .build()
                .create(service);
    }
}
