/*
 * Builds a new default-configured Gson on every get call; the module argument is accepted but not
 * stored.
 */
package app.di;

import dagger.internal.Preconditions;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonProvider implements Factory<Gson> {

  public GsonProvider(SnapKitModule module) {
  }

  @Override
  public Gson get() {
    Gson gson = new Gson();
    Preconditions.checkNotNull(gson, "Cannot return null from a non-@Nullable @Provides method");
    return gson;
  }
}
