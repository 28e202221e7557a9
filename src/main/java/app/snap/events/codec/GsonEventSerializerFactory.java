/*
 * Dagger factory that creates a new GsonEventSerializer around the Gson instance its provider
 * returns, on every get call.
 */
package app.snap.events.codec;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GsonEventSerializerFactory implements Factory {

  public final Provider<Gson> gsonProvider;

  public GsonEventSerializerFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return new GsonEventSerializer(gsonProvider.get());
  }
}
