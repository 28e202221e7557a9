package app.snap.events.metrics;

import android.os.Build;

import app.kit.metrics.BatchingQueue;
import app.kit.metrics.EventSink;

import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

/**
 * Facade that sets the sequence id on server events before enqueueing them.
 */
public final class SequenceIdStamper implements EventSink {

  public final SequenceIdStore sequenceIdStore;
  public final BatchingQueue<ServerEvent> eventSink;

  public SequenceIdStamper(SequenceIdStore sequenceIdStore,
      BatchingQueue<ServerEvent> eventSink) {
    this.sequenceIdStore = sequenceIdStore;
    this.eventSink = eventSink;
  }

  @Override
  public final void enqueue(Object event) {
    // The increment and the persisting of the sequence id are not atomic.

    ServerEvent serverEvent = (ServerEvent) event;

    ServerEvent.Builder eventBuilder = serverEvent.newBuilder();

    SequenceIdStore store = this.sequenceIdStore;
    // Increments before use, so starting from 0 the first event gets id 1.
    long sequenceId = store.sequenceId += 1L;
    // Persisted under "sequence_id_max" with apply, which writes to disk asynchronously.
    store.prefs.edit().putLong("sequence_id_max", store.sequenceId).apply();

    // The stamped copy is what gets enqueued. The caller's event is left unchanged.
    eventBuilder.sequence_id(sequenceId)
        .os_type("Android")
        .os_version(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);

    ServerEvent event2 = eventBuilder.build();
    eventSink.enqueue(event2);
  }
}
