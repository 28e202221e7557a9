/*
 * Creates a new java.util.Random on every get call, seeded by the default constructor rather than
 * a fixed value.
 */
package app.di;

import dagger.internal.Preconditions;

import java.util.Random;

import dagger.internal.Factory;

public final class RandomProvider implements Factory<Random> {

  public RandomProvider(SnapKitModule module) {
  }

  @Override
  public Random get() {
    Random random = new Random();
    Preconditions.checkNotNull(random, "Cannot return null from a non-@Nullable @Provides method");
    return random;
  }
}
