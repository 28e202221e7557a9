package app.kit.metrics.upload;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

import app.kit.metrics.BatchCallback;
import app.kit.metrics.EventStore;
import app.kit.metrics.RetryableEvent;
import app.snap.events.codec.GsonEventSerializer;

import com.snapchat.kit.sdk.core.metrics.model.SkateEvent;
import com.snapchat.kit.sdk.core.metrics.skate.SkateClient;

import java.util.List;

/**
 * Backend of the usage event queue: keeps unsent usage events serialized in SharedPreferences.
 * SkateClient offers no upload call, so a batch stays queued as after a network error.
 */
public final class UploadStore implements EventStore<SkateEvent> {
    public final SharedPreferences preferences;
    public final SkateClient skateClient;
    public final GsonEventSerializer serializer;

    public UploadStore(SharedPreferences preferences, SkateClient skateClient, GsonEventSerializer serializer) {
        this.preferences = preferences;
        this.skateClient = skateClient;
        this.serializer = serializer;
    }

    @Override
    @WorkerThread
    public void sendEvents(List<SkateEvent> events, EventStore.SendCallback callback) {
        ((BatchCallback) callback).onNetworkError();
    }

    @Override
    @WorkerThread
    public void saveEvents(List<RetryableEvent<SkateEvent>> pendingEvents) {
        preferences.edit().putString("unsent_skate_events", serializer.serialize(pendingEvents)).apply();
    }

    @Override
    @WorkerThread
    public List<RetryableEvent<SkateEvent>> loadEvents() {
        return serializer.deserialize(SkateEvent.ADAPTER, preferences.getString("unsent_skate_events", null));
    }
}
