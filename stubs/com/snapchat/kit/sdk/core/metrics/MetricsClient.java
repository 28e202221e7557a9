// Stand-in for Snap Kit: com.snapchat.kit.sdk.core.metrics.MetricsClient. The paths are this
// stand-in's own.
package com.snapchat.kit.sdk.core.metrics;

import com.snap.kit.sdk.model.SnapKitStorySnapViews;
import com.snapchat.kit.sdk.core.metrics.model.Metrics;
import com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The kit's metrics service (a Retrofit interface): analytics events, operational metrics and
 * story views.
 */
public interface MetricsClient {

    @POST("metrics/analytics")
    Call<Void> postAnalytics(@Body ServerEventBatch batch);

    @POST("metrics/operational")
    Call<Void> postOperationalMetrics(@Body Metrics metrics);

    @POST("metrics/story_views")
    Call<Void> postViewEvents(@Body SnapKitStorySnapViews views);
}
