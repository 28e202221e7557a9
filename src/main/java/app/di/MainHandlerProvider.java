/*
 * Creates a new Handler bound to the main Looper on every get call, so work posted through it runs
 * on the main thread whichever thread posts it.
 */
package app.di;

import android.os.Handler;
import android.os.Looper;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class MainHandlerProvider implements Factory<Handler> {

  public MainHandlerProvider(SnapKitModule module) {
  }

  @Override
  public Handler get() {
    Handler handler = new Handler(Looper.getMainLooper());
    Preconditions.checkNotNull(handler, "Cannot return null from a non-@Nullable @Provides method");
    return handler;
  }
}
