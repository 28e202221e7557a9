/*
 * Dagger factory returning a new KitEventBuilder for the client id its provider supplies, each
 * time get is called.
 */
package app.snap.events.metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KitEventBuilderProvider implements Factory {

  public final Provider<String> clientIdProvider;

  public KitEventBuilderProvider(Provider<String> clientIdProvider) {
    this.clientIdProvider = clientIdProvider;
  }

  @Override
  public final Object get() {
    return new KitEventBuilder(clientIdProvider.get());
  }
}
