/*
 * Returns the app-private plain preferences file from the module's context. Android returns the
 * same instance for the same name within a process, so repeated get calls share one preferences
 * object.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final SnapKitModule module;

  public SharedPreferencesProvider(SnapKitModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    SharedPreferences sharedPreferences = module.context.getSharedPreferences(
        "com.snapchat.connect.sdk.sharedPreferences", Context.MODE_PRIVATE);
    Preconditions.checkNotNull(sharedPreferences, "Cannot return null from a non-@Nullable @Provides method");
    return sharedPreferences;
  }
}
