/*
 * Converts lists of retryable Wire protobuf events to and from one JSON string for storage. Going
 * out, each event is encoded to protobuf bytes, then Base64 text, and paired with its retry count
 * before Gson writes the list. Loading reverses these steps with the given ProtoAdapter. Events
 * that fail to encode or decode are dropped one at a time, while a JSON parse failure makes the
 * whole call return null.
 */
package app.snap.events.codec;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.kit.metrics.RetryableEvent;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes, decodes, serializes, and deserializes event lists.
 */

public final class GsonEventSerializer {
  /**
   * Captures the generic element type so Gson can build the list at runtime; stored events are
   * Base64 strings, not messages.
   */
  public static final Type LIST_TYPE = new TypeToken<List<RetryableEvent<String>>>() {}.getType();

  public final Gson gson;

  public GsonEventSerializer(Gson gson) {
    this.gson = gson;
  }

  @WorkerThread
  @Nullable
  public final <T extends Message> String serialize(List<RetryableEvent<T>> events) {
    try {
      List<RetryableEvent<String>> encodedEvents = encodeEvents(events);
      return gson.toJson(encodedEvents, LIST_TYPE);
    } catch (JsonParseException e) {
      return null;
    }
  }

  @WorkerThread
  @Nullable
  public final <T extends Message> List<RetryableEvent<T>> deserialize(
      @NonNull ProtoAdapter<T> adapter,
      String json) {
    try {
      List<RetryableEvent<String>> jsonList = gson.fromJson(json, LIST_TYPE);
      // Gson returns null for null or empty input, such as nothing stored yet, and that null is
      // passed on.
      if (jsonList == null) {
        return null;
      }
      return decodeEvents(adapter, jsonList);
    } catch (JsonParseException e) {
      return null;
    }
  }

  @NonNull
  public static <T extends Message> List<RetryableEvent<String>> encodeEvents(
      @NonNull List<RetryableEvent<T>> log) {
    // The result can be shorter than the input when encodes fail; surviving events keep their
    // order and retry counts.
    List<RetryableEvent<String>> result = new ArrayList<>(log.size());

    for (RetryableEvent<T> retryable : log) {
      try {
        byte[] protoBytes = retryable.event.encode();
        // Base64.DEFAULT inserts line breaks in long output; decoding with DEFAULT accepts them,
        // so both sides must use the same flag.
        String base64 = Base64.encodeToString(protoBytes, Base64.DEFAULT);
        result.add(new RetryableEvent<>(base64, retryable.retryCount));
      } catch (Exception ignored) {
        // Skip events that fail to encode
      }
    }

    return result;
  }

  @NonNull
  public static <T extends Message> List<RetryableEvent<T>> decodeEvents(
      @NonNull ProtoAdapter<T> adapter,
      @NonNull List<RetryableEvent<String>> log) {
    List<RetryableEvent<T>> result = new ArrayList<>(log.size());

    for (RetryableEvent<String> retryable : log) {
      // A null event string, as Gson leaves for a missing field, is skipped rather than decoded.
      if (retryable.event == null) {
        continue;
      }

      try {
        byte[] protoBytes = Base64.decode(retryable.event, Base64.DEFAULT);
        T proto = adapter.decode(protoBytes);
        result.add(new RetryableEvent<>(proto, retryable.retryCount));
      } catch (Exception ignored) {
        // Ignore unparseable event
      }
    }

    return result;
  }
}
