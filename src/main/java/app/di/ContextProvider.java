package app.di;

import android.content.Context;

import app.common.checks.NullChecks;

import dagger.internal.Factory;

public final class ContextProvider implements Factory<Context> {
  private final SnapKitModule module;

  public ContextProvider(SnapKitModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Context carries no @NonNull in the module constructor; this check is where a null context is
    // rejected.
    Context context = module.context;
    NullChecks.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
