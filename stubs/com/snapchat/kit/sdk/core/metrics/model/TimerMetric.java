// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.TimerMetric. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A named latency in milliseconds taken at a time.
 */
public final class TimerMetric extends Message<TimerMetric, TimerMetric.Builder> {
    public static final ProtoAdapter<TimerMetric> ADAPTER = ProtoAdapter.newMessageAdapter(TimerMetric.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long latency_millis;

    @WireField(tag = 3, adapter = "com.snapchat.kit.sdk.core.metrics.model.Timestamp#ADAPTER")
    public final Timestamp timestamp;

    public TimerMetric(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.name = builder.name;
        this.latency_millis = builder.latency_millis;
        this.timestamp = builder.timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.latency_millis = latency_millis;
        builder.timestamp = timestamp;
        return builder;
    }

    /** Builds a TimerMetric. */
    public static final class Builder extends Message.Builder<TimerMetric, Builder> {
        public String name;
        public Long latency_millis;
        public Timestamp timestamp;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder latency_millis(Long latency_millis) {
            this.latency_millis = latency_millis;
            return this;
        }

        public Builder timestamp(Timestamp timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public TimerMetric build() {
            return new TimerMetric(this);
        }
    }
}
