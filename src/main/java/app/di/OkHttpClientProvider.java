/*
 * Builds a new OkHttpClient with default settings on every get call, so separate instances do not
 * share a connection pool or dispatcher.
 */
package app.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {

  public OkHttpClientProvider(SnapKitModule module) {
  }

  @Override
  public OkHttpClient get() {
    OkHttpClient okHttpClient = new OkHttpClient();
    Preconditions.checkNotNull(okHttpClient, "Cannot return null from a non-@Nullable @Provides method");
    return okHttpClient;
  }
}
