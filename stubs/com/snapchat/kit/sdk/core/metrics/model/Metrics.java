// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.Metrics. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.ArrayList;
import java.util.List;
import okio.ByteString;

/**
 * A batch of operational metrics, by kind.
 */
public final class Metrics extends Message<Metrics, Metrics.Builder> {
    public static final ProtoAdapter<Metrics> ADAPTER = ProtoAdapter.newMessageAdapter(Metrics.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.CounterMetric#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CounterMetric> counters;

    @WireField(tag = 2, adapter = "com.snapchat.kit.sdk.core.metrics.model.TimerMetric#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TimerMetric> timers;

    @WireField(tag = 3, adapter = "com.snapchat.kit.sdk.core.metrics.model.LevelMetric#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LevelMetric> levels;

    public Metrics(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.counters = Internal.immutableCopyOf("counters", builder.counters);
        this.timers = Internal.immutableCopyOf("timers", builder.timers);
        this.levels = Internal.immutableCopyOf("levels", builder.levels);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.counters = new ArrayList<>(counters);
        builder.timers = new ArrayList<>(timers);
        builder.levels = new ArrayList<>(levels);
        return builder;
    }

    /** Builds a Metrics. */
    public static final class Builder extends Message.Builder<Metrics, Builder> {
        public List<CounterMetric> counters = new ArrayList<>();
        public List<TimerMetric> timers = new ArrayList<>();
        public List<LevelMetric> levels = new ArrayList<>();

        public Builder counters(List<CounterMetric> counters) {
            this.counters = counters;
            return this;
        }

        public Builder timers(List<TimerMetric> timers) {
            this.timers = timers;
            return this;
        }

        public Builder levels(List<LevelMetric> levels) {
            this.levels = levels;
            return this;
        }

        @Override
        public Metrics build() {
            return new Metrics(this);
        }
    }
}
