/*
 * Uploads batches of story snap view events to the metrics service and keeps unsent ones in shared
 * preferences. sendEvents wraps the list in one SnapKitStorySnapViews message with device
 * environment details and the client id. It posts the message asynchronously and reports the
 * outcome on the callback as success, retry with an error, or network error. saveEvents and
 * loadEvents round-trip the retry list through the serializer under one preferences key, so each
 * save replaces what was stored before.
 */
package app.kit.metrics;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Debug;

import androidx.annotation.WorkerThread;

import app.snap.events.codec.GsonEventSerializer;

import com.snap.kit.common.model.DeviceEnvironmentInfo;
import com.snap.kit.common.model.OsType;
import com.snap.kit.common.model.Types;
import com.snap.kit.sdk.model.SnapKitStorySnapView;
import com.snap.kit.sdk.model.SnapKitStorySnapViews;
import com.snapchat.kit.sdk.core.metrics.MetricsClient;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SnapViewEventUploader implements EventStore<SnapKitStorySnapView> {

  public final SharedPreferences prefs;
  public final MetricsClient metricsClient;
  public final GsonEventSerializer serializer;
  public final String clientId;

  public SnapViewEventUploader(SharedPreferences prefs,
      MetricsClient metricsClient,
      GsonEventSerializer serializer,
      String clientId) {
    this.prefs = prefs;
    this.metricsClient = metricsClient;
    this.serializer = serializer;
    this.clientId = clientId;
  }

  @Override
  @WorkerThread
  public final void sendEvents(List<SnapKitStorySnapView> events, SendCallback callback) {
    SnapKitStorySnapViews.Builder builder =
        new SnapKitStorySnapViews.Builder().views(events);
    DeviceEnvironmentInfo.Builder deviceInfoBuilder = new DeviceEnvironmentInfo.Builder();
    deviceInfoBuilder.a = OsType.Enum.ANDROID;

    String osVersion = Build.VERSION.RELEASE;
    // A null release string becomes empty, so the builder is never given null here.
    deviceInfoBuilder.b = osVersion == null ? "" : osVersion;

    deviceInfoBuilder.c = Build.MODEL;
    deviceInfoBuilder.d = System.getProperty("os.arch");

    Locale locale = Locale.getDefault();
    // Locale.toString gives forms like en_US; a null default falls back to empty.
    deviceInfoBuilder.e = locale == null ? "" : locale.toString();

    // Read at send time, so it reflects whether a debugger is attached when this batch is built,
    // not when the views happened.
    deviceInfoBuilder.f =
        Debug.isDebuggerConnected() ? Types.Trilean.TRUE : Types.Trilean.FALSE;

    deviceInfoBuilder.g = Types.Trilean.NONE;
    deviceInfoBuilder.h = Types.Trilean.NONE;
    deviceInfoBuilder.i = Types.Trilean.NONE;

    builder.device_environment_info(deviceInfoBuilder.build());
    builder.client_id(clientId);

    // enqueue returns at once and the callbacks run later, so this method finishes before the
    // upload does.
    metricsClient.postViewEvents(builder.build())
        .enqueue(new Callback<Void>() {
          @Override
          public void onResponse(Call<Void> call,
              Response<Void> response) {
            if (response.isSuccessful()) {
              ((BatchCallback) callback).onSuccess();
            } else {
              // The server's error body text becomes the retry message; a missing body
              // (NullPointerException) or an unreadable one (IOException) gets a fixed message
              // instead.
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
            // Retrofit reports transport failures such as no connection or a timeout as
            // IOException, mapped to a network error; any other throwable is wrapped for a retry.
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
  public final void saveEvents(List<RetryableEvent<SnapKitStorySnapView>> events) {
    // apply writes in the background; if serialize returns null, putString with null removes the
    // key.
    prefs.edit()
        .putString("unsent_snap_view_events", serializer.serialize(events))
        .apply();
  }

  @Override
  @WorkerThread
  public final List<RetryableEvent<SnapKitStorySnapView>> loadEvents() {
    // With nothing stored, json is null and deserialize returns null, not an empty list.
    String json = prefs.getString("unsent_snap_view_events", null);
    return serializer.deserialize(SnapKitStorySnapView.ADAPTER, json);
  }
}
