// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.OpMetric. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * One operational metric: a counter, a timer or a level.
 */
public final class OpMetric extends Message<OpMetric, OpMetric.Builder> {
    public static final ProtoAdapter<OpMetric> ADAPTER = ProtoAdapter.newMessageAdapter(OpMetric.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.CounterMetric#ADAPTER")
    public final CounterMetric counter_metric;

    @WireField(tag = 2, adapter = "com.snapchat.kit.sdk.core.metrics.model.TimerMetric#ADAPTER")
    public final TimerMetric timer_metric;

    @WireField(tag = 3, adapter = "com.snapchat.kit.sdk.core.metrics.model.LevelMetric#ADAPTER")
    public final LevelMetric level_metric;

    public OpMetric(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.counter_metric = builder.counter_metric;
        this.timer_metric = builder.timer_metric;
        this.level_metric = builder.level_metric;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.counter_metric = counter_metric;
        builder.timer_metric = timer_metric;
        builder.level_metric = level_metric;
        return builder;
    }

    /** Builds a OpMetric. */
    public static final class Builder extends Message.Builder<OpMetric, Builder> {
        public CounterMetric counter_metric;
        public TimerMetric timer_metric;
        public LevelMetric level_metric;

        public Builder counter_metric(CounterMetric counter_metric) {
            this.counter_metric = counter_metric;
            return this;
        }

        public Builder timer_metric(TimerMetric timer_metric) {
            this.timer_metric = timer_metric;
            return this;
        }

        public Builder level_metric(LevelMetric level_metric) {
            this.level_metric = level_metric;
            return this;
        }

        @Override
        public OpMetric build() {
            return new OpMetric(this);
        }
    }
}
