package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import app.recharge2.g0;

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
public final class SnapKitComponent implements b.q.a.a.b_2 {

    public Provider<Context> context;

    public Provider<Gson> gson;

    public Provider<SharedPreferences> preferences;

    public Provider<SecureSharedPreferences> securePreferences;

    public Provider<Handler> mainHandler;

    public Provider<b.q.a.a.f.b.b_2> sessionManager;

    public Provider<OkHttpClient> httpClient;

    public Provider<b.q.a.a.f.c.h.i_2> authTokenHolder;

    public Provider<Cache> httpCache;

    public Provider<com.snapchat.kit.sdk.d> snapKit;

    public Provider<String> clientId;

    public Provider<Fingerprint> fingerprint;

    public Provider<b.q.a.a.f.e.c> oauthClient;
    public Provider<b.q.a.a.f.e.g> tokenFetcher;

    public Provider<b.q.a.a.f.e.i_2> requestHeaders;

    public Provider<b.q.a.a.f.e.b_2> apiService;

    public Provider<MetricsClient> metricsClient;
    public Provider<b.q.a.a.f.c.f.a_2> serializer;
    public Provider<b.q.a.a.f.c.h.b_2> eventQueue;
    public Provider<ScheduledExecutorService> scheduler;
    public Provider eventDispatcher;
    public Provider<b.q.a.a.f.c.d<ServerEvent>> serverEventSink;
    public Provider<b.q.a.a.f.c.h.d> serverEventUploader;
    public Provider<b.q.a.a.f.c.h.a_2> eventHeaderProvider;
    public Provider<b.q.a.a.f.c.h.f> clientEventProvider;
    public Provider<b.q.a.a.f.c.d$e> opMetricsFactory;
    public Provider<b.q.a.a.f.c.b_2<OpMetric>> opMetricsSink;
    public Provider<ConfigClient> configClient;
    public Provider<com.snapchat.kit.sdk.core.config.f> configProvider;
    public Provider<Random> random;
    public Provider<b.q.a.a.f.c.u.e> sessionIdStore;
    public Provider<SkateClient> skateClient;
    public Provider<b.q.a.a.f.c.u.a_2> skateEventBuilder;
    public Provider<b.q.a.a.f.c.b_2<SkateEvent>> skateEventSink;
    public Provider<b.q.a.a.f.c.u.d> eventLogger;
    public Provider<SnapKitAppLifecycleObserver> lifecycleObserver;

    /**
     * Each provider is built after the providers it takes, so moving a line above its inputs
     * passes null into a factory.
     */
    @SuppressWarnings("unchecked")
    public SnapKitComponent(final SnapKitComponent.Builder builder, byte accessMarker) {
        // DoubleCheck.provider caches the first get() result, so these values are created once per
        // component.
        this.context = DoubleCheck.provider(new b.q.a.a.k_2(builder.module));
        this.gson = DoubleCheck.provider(new b.q.a.a.l_2(builder.module));
        this.preferences = DoubleCheck.provider(new b.q.a.a.q_2(builder.module));

        this.securePreferences = DoubleCheck.provider(new b.q.a.a.p_2(builder.module, this.gson, this.preferences));
        // mainHandler is not wrapped in DoubleCheck; sessionManager wraps its own use of it
        // instead.
        this.mainHandler = new b.q.a.a.t_2(builder.module);
        this.sessionManager = DoubleCheck.provider(new b.q.a.a.f.b.e(this.mainHandler));
        this.httpClient = DoubleCheck.provider(new b.q.a.a.n_2(builder.module));
        this.authTokenHolder = new b.q.a.a.f.c.q_2(preferences);
        this.httpCache = DoubleCheck.provider(new b.q.a.a.i_2(builder.module));

        // 先用代理占位，真正的实例创建后再回填
        this.snapKit = new k.b.a_2<>();
        this.clientId = new b.q.a.a.j_2(builder.module);

        this.fingerprint = Fingerprint_Factory.create(context);

        // oauthClient and tokenFetcher receive the placeholder, not the real snapKit provider,
        // which is only attached at the later assignment.
        this.oauthClient = new b.q.a.a.f.e.d(snapKit, sessionManager, clientId, fingerprint);

        this.tokenFetcher = new b.q.a.a.f.e.h(snapKit, sessionManager, clientId);

        this.requestHeaders = new b.q.a.a.f.e.j_2(clientId, fingerprint);

        this.apiService = DoubleCheck.provider(new b.q.a.a.f.e.e(httpCache, gson, oauthClient, tokenFetcher, requestHeaders));

        this.metricsClient = DoubleCheck.provider(new b.q.a.a.f.c.m_2(apiService));

        this.serializer = new b.q.a.a.f.c.f.b_2(gson);

        this.eventQueue =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.h.c(
                                preferences, authTokenHolder, metricsClient, serializer));
        this.scheduler =
                DoubleCheck.provider(
                        b.q.a.a.f.c.p_2.a);
        this.eventDispatcher =
                DoubleCheck.provider(new b.q.a.a.f.c.n_2(context, scheduler));

        this.serverEventSink =
                new b.q.a.a.f.c.j_2(
                        eventQueue, scheduler, eventDispatcher);

        this.serverEventUploader =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.h.e(
                                authTokenHolder, serverEventSink));
        this.eventHeaderProvider = new b.q.a.a.f.c.h.h(clientId);
        this.clientEventProvider = new b.q.a.a.f.c.h.g(eventHeaderProvider);

        this.opMetricsFactory =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.d$f(preferences, metricsClient, serializer));
        this.opMetricsSink =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.o_2(
                                opMetricsFactory, scheduler, eventDispatcher));

        // This keeps a reference to the placeholder so it can be filled once the field is replaced
        // with the real provider.
        k.b.a_2 delegateFactory = (k.b.a_2) this.snapKit;
        this.snapKit =
                DoubleCheck.provider(
                        new b.q.a.a.m_2(
                                builder.module,
                                securePreferences,
                                sessionManager,
                                httpClient,
                                gson,
                                (Provider) serverEventUploader,
                                clientEventProvider,
                                opMetricsSink));
        Provider<com.snapchat.kit.sdk.d> snapKitDelegate = this.snapKit;
        // A null provider would leave the placeholder unusable, so construction fails right away.
        if (snapKitDelegate == null) {
            throw new NullPointerException();
        }
        // The placeholder can be filled only once; a second assignment throws
        // IllegalStateException.
        if (delegateFactory.a != null) {
            throw new IllegalStateException();
        }
        // The earlier consumers of the placeholder depend on this assignment completing before
        // they call get().
        delegateFactory.a = snapKitDelegate;

        DoubleCheck.provider(new b.q.a.a.f.c.t_2(preferences, metricsClient, serializer, clientId));
        this.configClient = DoubleCheck.provider(new b.q.a.a.f.c.k_2(apiService));

        this.configProvider = DoubleCheck.provider(new b.q.a.a.f.a.d(configClient, preferences));
        this.random = new b.q.a.a.o_2(builder.module);
        this.sessionIdStore = new b.q.a.a.f.c.u.f(preferences, random);
        this.skateClient = DoubleCheck.provider(new b.q.a.a.f.c.r_2(apiService));
        this.skateEventBuilder =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.u.b_2(
                                configProvider,
                                preferences,
                                authTokenHolder,
                                skateClient,
                                serializer));
        this.skateEventSink =
                DoubleCheck.provider(
                        new b.q.a.a.f.c.l_2(skateEventBuilder, scheduler, eventDispatcher));
        this.eventLogger =
                DoubleCheck.provider(
                        new b.q.a.a.r_2(builder.module, configProvider, sessionIdStore, skateEventSink, snapKit));
        this.lifecycleObserver = DoubleCheck.provider(new b.q.a.a.s_2(builder.module, eventLogger));
    }

    public final b.q.a.a.f.e.a_2 a() {
        com.snapchat.kit.sdk.d snapKitInstance = snapKit.get();
        g0.a(snapKitInstance, "Cannot return null from a non-@Nullable @Provides method");
        // The cast throws ClassCastException if the snapKit instance does not implement a_2.
        return (b.q.a.a.f.e.a_2) snapKitInstance;
    }

    public final b.q.a.a.f.b.a_2 b() {
        b.q.a.a.f.b.b_2 listeners = sessionManager.get();
        g0.a(listeners, "Cannot return null from a non-@Nullable @Provides method");
        // Likewise, the session manager instance must implement a_2 or the cast throws.
        return (b.q.a.a.f.b.a_2) listeners;
    }

    /**
     * 构建器
     */
    public static final class Builder {
        /**
         * Module 实例。
         */
        public b.q.a.a.h module;

        public Builder(byte accessMarker) {
        }
    }
}
