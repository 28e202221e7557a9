/*
 * Supplies the client id held on the module, read on each get call. A null id fails here with a
 * NullPointerException, because the constructor's @NonNull is not enforced at runtime.
 */
package app.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ClientIdProvider implements Factory<String> {
  private final SnapKitModule module;

  public ClientIdProvider(SnapKitModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    String clientId = module.clientId;
    Preconditions.checkNotNull(clientId, "Cannot return null from a non-@Nullable @Provides method");
    return clientId;
  }
}
