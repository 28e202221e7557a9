/*
 * Builds and wires the kit's object graph by hand. Each field is a Provider, and the constructor
 * assigns them in dependency order so that every factory receives providers that are already set.
 * Most are wrapped in DoubleCheck, which creates the object on the first get() and then returns
 * that same instance. The rest reach their factory on each get(). Shared inputs such as the plain
 * preferences, Gson, the API service factory and one scheduler feed several metrics queues and
 * clients. The snapKit provider starts as a placeholder that is later pointed at the real
 * provider, and a() and b() hand out the kit object and the listener registry through casts.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.snapchat.kit.sdk.SnapKitAppLifecycleObserver;
import com.snapchat.kit.sdk.core.config.ConfigClient;
import com.snapchat.kit.sdk.core.metrics.MetricsClient;
import com.snapchat.kit.sdk.core.metrics.model.OpMetric;
import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;
import com.snapchat.kit.sdk.core.metrics.model.SkateEvent;
import com.snapchat.kit.sdk.core.metrics.skate.SkateClient;
import com.snapchat.kit.sdk.core.security.Fingerprint;
import com.snapchat.kit.sdk.core.security.Fingerprint_Factory;
import com.snapchat.kit.sdk.core.security.SecureSharedPreferences;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 *        Snap Kit 的依赖注入组件
 */
public final class SnapKitComponent implements com.snapchat.kit.sdk.KitComponent {

    /**
     * Wrapped in DoubleCheck, so the context comes from the module once and is then shared by
     * Fingerprint and the foreground tracker.
     */
    public Provider<Context> context;

    public Provider<Gson> gson;

    public Provider<SharedPreferences> preferences;

    public Provider<SecureSharedPreferences> securePreferences;

    /**
     * This provider is not wrapped in DoubleCheck, so each get() goes straight to
     * MainHandlerProvider; the registry factory receives it.
     */
    public Provider<Handler> mainHandler;

    public Provider<app.kit.listener.ListenerRegistry> sessionManager;

    public Provider<OkHttpClient> httpClient;

    /**
     * Built by SequenceStoreFactory from the plain preferences and shared by eventQueue and
     * serverEventUploader.
     */
    public Provider<app.snap.events.metrics.SequenceIdStore> authTokenHolder;

    public Provider<Cache> httpCache;

    /**
     * Holds a placeholder until the constructor replaces it with the double-checked
     * SnapKitProvider; a() and the metrics reporter read it.
     */
    public Provider<com.snapchat.kit.sdk.d> snapKit;

    public Provider<String> clientId;

    public Provider<Fingerprint> fingerprint;

    public Provider<app.kit.network.ServiceFactory> apiService;

    public Provider<MetricsClient> metricsClient;
    public Provider<app.snap.events.codec.GsonEventSerializer> serializer;
    public Provider<app.snap.events.metrics.ServerEventUploader> eventQueue;
    public Provider<ScheduledExecutorService> scheduler;
    /**
     * A raw Provider from ForegroundTrackerFactory; one cached instance is passed, with the
     * scheduler, to the server-event, op-metric and upload queue factories.
     */
    public Provider eventDispatcher;
    /**
     * This provider is not wrapped in DoubleCheck, so whether get() reuses an object depends on
     * EventQueueFactory alone; its eventQueue input is cached.
     */
    public Provider<app.kit.metrics.BatchingQueue<ServerEvent>> serverEventSink;
    public Provider<app.snap.events.metrics.SequenceIdStamper> serverEventUploader;
    public Provider<app.snap.events.metrics.KitEventBuilder> eventHeaderProvider;
    public Provider<app.snap.events.metrics.LoginKitEventFactory> clientEventProvider;
    public Provider<app.kit.metrics.OperationalMetricStore> opMetricsFactory;
    public Provider<app.kit.metrics.EventSink<OpMetric>> opMetricsSink;
    public Provider<ConfigClient> configClient;
    public Provider<com.snapchat.kit.sdk.core.config.ConfigSession> configProvider;
    public Provider<Random> random;
    public Provider<app.kit.sdk.core.internal.metrics.reporting.EventSender> sessionIdStore;
    public Provider<SkateClient> skateClient;
    public Provider<app.kit.metrics.upload.UploadStore> skateEventBuilder;
    public Provider<app.kit.metrics.EventSink<SkateEvent>> skateEventSink;
    public Provider<app.kit.sdk.core.internal.metrics.reporting.MetricsReporter> eventLogger;
    /**
     * The lifecycle observer is built last, because it needs eventLogger, which in turn needs
     * nearly every other provider.
     */
    public Provider<SnapKitAppLifecycleObserver> lifecycleObserver;

    @SuppressWarnings("unchecked")
    public SnapKitComponent(final SnapKitComponent.Builder builder, byte accessMarker) {
        // A factory receives whatever provider object a field holds at that moment, so each line
        // must come after the fields it reads; moving one above its inputs would pass null.
        this.context = DoubleCheck.provider(new ContextProvider(builder.module));
        this.gson = DoubleCheck.provider(new GsonProvider(builder.module));
        this.preferences = DoubleCheck.provider(new SharedPreferencesProvider(builder.module));

        // Secure preferences are built over the Gson and plain-preferences providers, so both are
        // assigned first.
        this.securePreferences = DoubleCheck.provider(new SecureSharedPreferencesProvider(builder.module, this.gson, this.preferences));
        this.mainHandler = new MainHandlerProvider(builder.module);
        this.sessionManager = DoubleCheck.provider(new app.kit.listener.RegistryFactory(this.mainHandler));
        this.httpClient = DoubleCheck.provider(new OkHttpClientProvider(builder.module));
        this.authTokenHolder = new app.kit.metrics.SequenceStoreFactory(preferences);
        this.httpCache = DoubleCheck.provider(new CacheProvider(builder.module));

        // 先用代理占位，真正的实例创建后再回填
        this.snapKit = new dagger.internal.DelegateFactory<>();
        // Like mainHandler, clientId has no DoubleCheck wrapper; KitEventBuilderProvider and the
        // snap-view factory read it later.
        this.clientId = new ClientIdProvider(builder.module);

        this.fingerprint = Fingerprint_Factory.create(context);

        // The kit's services are built without its sign-in and header interceptors: no request
        // of theirs leaves the device (see ServiceFactory).
        this.apiService = DoubleCheck.provider(() -> new app.kit.network.ServiceFactory(httpCache.get(), gson.get()));

        // metricsClient, configClient and skateClient are all built from this one cached
        // apiService provider.
        this.metricsClient = DoubleCheck.provider(new app.kit.metrics.MetricsClientFactory(apiService));

        this.serializer = new app.snap.events.codec.GsonEventSerializerFactory(gson);

        // The cached event queue combines the plain preferences, the sequence store, the metrics
        // client and the serializer.
        this.eventQueue =
                DoubleCheck.provider(
                        new app.snap.events.metrics.ServerEventUploaderFactory(
                                preferences, authTokenHolder, metricsClient, serializer));
        // Wrapping the INSTANCE factory means all three sinks get the same executor object.
        this.scheduler =
                DoubleCheck.provider(
                        app.kit.metrics.ScheduledExecutorFactory.INSTANCE);
        this.eventDispatcher =
                DoubleCheck.provider(new app.kit.metrics.ForegroundTrackerFactory(context, scheduler));

        this.serverEventSink =
                new app.kit.metrics.EventQueueFactory(
                        eventQueue, scheduler, eventDispatcher);

        // The cached uploader pairs the sequence store with the server-event sink, and
        // SnapKitProvider receives it.
        this.serverEventUploader =
                DoubleCheck.provider(
                        new app.snap.events.metrics.SequenceIdStamperFactory(
                                authTokenHolder, serverEventSink));
        this.eventHeaderProvider = new app.snap.events.metrics.KitEventBuilderProvider(clientId);
        this.clientEventProvider = new app.snap.events.metrics.LoginKitEventFactoryProvider(eventHeaderProvider);

        this.opMetricsFactory =
                DoubleCheck.provider(
                        new app.kit.metrics.OperationalMetricStoreFactory(preferences, metricsClient, serializer));
        this.opMetricsSink =
                DoubleCheck.provider(
                        new app.kit.metrics.OperationalMetricsQueueFactory(
                                opMetricsFactory, scheduler, eventDispatcher));

        // A handle on the placeholder object is kept here because the next assignment overwrites
        // the field, and setDelegate needs the original placeholder.
        dagger.internal.DelegateFactory delegateFactory = (dagger.internal.DelegateFactory) this.snapKit;
        // The (Provider) cast passes serverEventUploader without its type argument.
        this.snapKit =
                DoubleCheck.provider(
                        new SnapKitProvider(
                                builder.module,
                                securePreferences,
                                sessionManager,
                                httpClient,
                                gson,
                                (Provider) serverEventUploader,
                                clientEventProvider,
                                opMetricsSink));
        Provider<com.snapchat.kit.sdk.d> snapKitDelegate = this.snapKit;
        if (snapKitDelegate == null) {
            throw new NullPointerException();
        }
        // The placeholder can be filled only once; a second assignment throws
        // IllegalStateException.
        // The earlier consumers of the placeholder depend on this assignment completing before
        // they call get().
        dagger.internal.DelegateFactory.setDelegate(delegateFactory, snapKitDelegate);

        DoubleCheck.provider(new app.kit.metrics.SnapViewEventUploaderFactory(preferences, metricsClient, serializer, clientId));
        this.configClient = DoubleCheck.provider(new app.kit.metrics.ConfigClientFactory(apiService));

        // Reads configClient and the preferences, both already set above.
        this.configProvider = DoubleCheck.provider(new app.kit.model.ConfigSessionFactory(configClient, preferences));
        this.random = new RandomProvider(builder.module);
        // This lambda is not cached, so every get() builds a new EventSender; it also calls
        // RandomProvider afresh each time, since random has no DoubleCheck wrapper.
        this.sessionIdStore = () -> new app.kit.sdk.core.internal.metrics.reporting.EventSender(preferences.get(), random.get());
        this.skateClient = DoubleCheck.provider(new app.kit.metrics.SkateClientFactory(apiService));
        // Because the lambda sits inside DoubleCheck, the UploadStore is built once on the first
        // get(), reading preferences, skateClient and serializer at that moment.
        this.skateEventBuilder =
                DoubleCheck.provider(
                        () -> new app.kit.metrics.upload.UploadStore(
                                preferences.get(),
                                skateClient.get(),
                                serializer.get()));
        this.skateEventSink =
                DoubleCheck.provider(
                        new app.kit.metrics.UploadQueueFactory(skateEventBuilder, scheduler, eventDispatcher));
        // By now snapKit holds the real double-checked provider, which this reporter receives
        // along with the config, session and upload-queue providers.
        this.eventLogger =
                DoubleCheck.provider(
                        new MetricsReporterProvider(builder.module, configProvider, sessionIdStore, skateEventSink, snapKit));
        this.lifecycleObserver = DoubleCheck.provider(new LifecycleObserverProvider(builder.module, eventLogger));
    }

    /**
     * After the first call, get() on the double-checked provider returns the same instance;
     * checkNotNull throws NullPointerException with the given message if that instance is null.
     */
    public final com.snapchat.kit.sdk.LoginClient a() {
        com.snapchat.kit.sdk.d snapKitInstance = snapKit.get();
        Preconditions.checkNotNull(snapKitInstance, "Cannot return null from a non-@Nullable @Provides method");
        // The cast throws ClassCastException if the snapKit instance does not implement LoginClient.
        return (com.snapchat.kit.sdk.LoginClient) snapKitInstance;
    }

    /**
     * Same pattern as a(): the cached registry is null-checked and then cast.
     */
    public final app.kit.listener.Listeners b() {
        app.kit.listener.ListenerRegistry listeners = sessionManager.get();
        Preconditions.checkNotNull(listeners, "Cannot return null from a non-@Nullable @Provides method");
        // Likewise, the session manager instance must implement Listeners or the cast throws.
        return (app.kit.listener.Listeners) listeners;
    }

    /**
     * 构建器
     */
    public static final class Builder {
        /**
         * Module 实例。
         */
        public SnapKitModule module;

        public Builder(byte accessMarker) {
        }
    }
}
