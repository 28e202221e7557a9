/*
 * Uploads batches of analytics server events to the metrics service and keeps unsent ones in
 * shared preferences. sendEvents posts one ServerEventBatch that also carries the counter of the
 * SequenceIdStore, the last sequence id handed out. It maps the asynchronous result onto the
 * callback as success, retry with an error, or network error. saveEvents and loadEvents store the
 * retry list as one serialized string under a key separate from the snap view uploader's.
 */
package app.snap.events.metrics;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import app.kit.metrics.BatchCallback;
import app.kit.metrics.EventStore;
import app.kit.metrics.RetryableEvent;
import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service that uploads Analytics Events to SnapKit.
 */
public final class ServerEventUploader implements EventStore<ServerEvent> {

  public final SharedPreferences prefs;
  public final SequenceIdStore sequenceIdStore;
  public final MetricsClient metricsClient;
  public final GsonEventSerializer serializer;

  public ServerEventUploader(SharedPreferences prefs, SequenceIdStore sequenceIdStore,
      MetricsClient metricsClient, GsonEventSerializer serializer) {
    this.prefs = prefs;
    this.sequenceIdStore = sequenceIdStore;
    this.metricsClient = metricsClient;
    this.serializer = serializer;
  }

  @Override
  @WorkerThread
  public final void sendEvents(List<ServerEvent> events, SendCallback callback) {
    metricsClient.postAnalytics(
        new ServerEventBatch.Builder()
            .server_events(events)
            .max_sequence_id_on_instance(sequenceIdStore.sequenceId)
            .build()
    ).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(Call<Void> call,
          Response<Void> response) {
        if (response.isSuccessful()) {
          ((BatchCallback) callback).onSuccess();
        } else {
          // Readable error body text becomes the retry message; a missing or unreadable body gets
          // a fixed message instead.
          try {
            String msg = response.errorBody().string();
            ((BatchCallback) callback).onRetry(new Error(msg));
          } catch (IOException | NullPointerException e) {
            ((BatchCallback) callback).onRetry(new Error("response unsuccessful"));
          }
        }
      }

      @Override
      public void onFailure(Call<Void> call,
          Throwable t) {

        // IOException signals a transport failure and is reported as a network error; any other
        // throwable goes to retry.
        if (t instanceof IOException) {
          ((BatchCallback) callback).onNetworkError();
        } else {
          ((BatchCallback) callback).onRetry(new Error(t));
        }
      }
    });
  }

  @Override
  @WorkerThread
  public final void saveEvents(List<RetryableEvent<ServerEvent>> events) {
    // Replaces the stored list; a null from serialize stores null, which removes the key.
    prefs.edit()
        .putString("unsent_analytics_events", serializer.serialize(events))
        .apply();
  }

  @Override
  @WorkerThread
  public final List<RetryableEvent<ServerEvent>> loadEvents() {
    // Returns null, not an empty list, when nothing is stored or the JSON cannot be parsed.
    String json = prefs.getString("unsent_analytics_events", null);
    return serializer.deserialize(ServerEvent.ADAPTER, json);
  }
}
