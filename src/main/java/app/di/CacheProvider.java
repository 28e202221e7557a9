/*
 * Supplies an OkHttp Cache by delegating to the module's provideCache, and throws a
 * NullPointerException if the module hands back null.
 */
package app.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import okhttp3.Cache;

public final class CacheProvider implements Factory<Cache> {
  private final SnapKitModule module;

  public CacheProvider(SnapKitModule module) {
    this.module = module;
  }

  @Override
  public Cache get() {
    Cache cache = module.provideCache();
    Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
    return cache;
  }
}
