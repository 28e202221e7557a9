/*
 * Each get builds a new ListenerRegistry bound to the Handler from the provider. That Handler's
 * thread then runs the registry's shown and closed notifications.
 */
package app.kit.listener;

import android.os.Handler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegistryFactory implements Factory {
    public final Provider<Handler> handlerProvider;

    public RegistryFactory(Provider<Handler> handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    @Override
    public final Object get() {
        return new ListenerRegistry(this.handlerProvider.get());
    }
}
