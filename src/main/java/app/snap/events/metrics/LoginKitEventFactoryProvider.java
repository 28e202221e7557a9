/*
 * Dagger factory that makes a new LoginKitEventFactory on each get, wired to the KitEventBuilder
 * its provider returns at that moment.
 */
package app.snap.events.metrics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginKitEventFactoryProvider implements Factory {
  public final Provider<KitEventBuilder> kitEventBuilderProvider;

  public LoginKitEventFactoryProvider(
      Provider<KitEventBuilder> kitEventBuilderProvider) {
    this.kitEventBuilderProvider = kitEventBuilderProvider;
  }

  @Override
  public final Object get() {
    return new LoginKitEventFactory(kitEventBuilderProvider.get());
  }
}
