/*
 * Each get builds a new ConfigSession from the ConfigClient and SharedPreferences supplied by the
 * providers.
 */
package app.kit.model;

import android.content.SharedPreferences;

import com.snapchat.kit.sdk.core.config.ConfigClient;
import com.snapchat.kit.sdk.core.config.ConfigSession;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ConfigSessionFactory implements Factory {
    public final Provider<ConfigClient> configClientProvider;
    public final Provider<SharedPreferences> preferencesProvider;

    public ConfigSessionFactory(Provider<ConfigClient> configClientProvider, Provider<SharedPreferences> preferencesProvider) {
        this.configClientProvider = configClientProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        // This factory caches nothing, so repeated get calls return separate sessions.
        return new ConfigSession(this.configClientProvider.get(), this.preferencesProvider.get());
    }
}
