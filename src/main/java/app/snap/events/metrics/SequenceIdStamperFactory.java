/*
 * Dagger factory that builds a new SequenceIdStamper on each get call from the sequence id store
 * and batching queue providers. Each stamper increments the counter of the store it is given, and
 * a store starts at zero. So ids keep rising across stampers only when they share one store
 * instance.
 */
package app.snap.events.metrics;

import app.kit.metrics.BatchingQueue;

import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SequenceIdStamperFactory implements Factory {

  public final Provider<SequenceIdStore> sequenceIdStoreProvider;
  public final Provider<BatchingQueue<ServerEvent>> eventSinkProvider;

  public SequenceIdStamperFactory(Provider<SequenceIdStore> sequenceIdStoreProvider,
      Provider<BatchingQueue<ServerEvent>> eventSinkProvider) {
    this.sequenceIdStoreProvider = sequenceIdStoreProvider;
    this.eventSinkProvider = eventSinkProvider;
  }

  @Override
  public final Object get() {
    return new SequenceIdStamper(sequenceIdStoreProvider.get(), eventSinkProvider.get());
  }
}
