/*
 * Supplies the Context held by the module, read on each get call. The module's constructor does
 * not check it, so a null context fails here with a NullPointerException.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class ContextProvider implements Factory<Context> {
  private final SnapKitModule module;

  public ContextProvider(SnapKitModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    Context context = module.context;
    Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
