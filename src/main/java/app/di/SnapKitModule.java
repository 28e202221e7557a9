/*
 * Holds the app's context, client id, redirect URI and scopes, and builds two objects from them: a
 * disk-backed HTTP cache and the instance of d. The fields are public and final, so providers in
 * this package read them directly, as the client-id and context providers do.
 */
package app.di;

import android.content.Context;

import androidx.annotation.NonNull;

import app.kit.listener.ListenerRegistry;
import app.kit.metrics.EventSink;
import app.snap.events.metrics.LoginKitEventFactory;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import java.io.File;
import java.util.List;

import dagger.Lazy;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class SnapKitModule {
  public final Context context;
  public final String clientId;
  public final String redirectUri;
  public final List<String> scopes;

  public SnapKitModule(Context context, @NonNull String clientId, @NonNull String redirectUri, @NonNull List<String> scopes) {
    this.context = context;
    this.clientId = clientId;
    this.redirectUri = redirectUri;
    this.scopes = scopes;
  }

  public final Cache provideCache() {
    File cacheDir = context.getCacheDir();
    // 1024 × 1024 = 1,048,576 bytes, so the OkHttp cache placed in the app cache directory is
    // capped at 1 MiB.
    int ONE_MB = 1024 * 1024;
    int cacheSize = ONE_MB;
    return new Cache(cacheDir, cacheSize);
  }

  public final com.snapchat.kit.sdk.d provideSnapKit(SecureSharedPreferences sharedPreferences, ListenerRegistry listeners, OkHttpClient okHttpClient, Gson gson, Lazy<EventSink<ServerEvent>> serverEventSink, LoginKitEventFactory loginKitEventFactory, Lazy<EventSink<OpMetric>> opMetricSink) {
    return new com.snapchat.kit.sdk.d(clientId, redirectUri, scopes, context,
        sharedPreferences,
        listeners,
        okHttpClient,
        gson,
        serverEventSink,
        loginKitEventFactory,
        opMetricSink);
  }
}
