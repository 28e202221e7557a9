// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.CounterMetric. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A named count taken at a time.
 */
public final class CounterMetric extends Message<CounterMetric, CounterMetric.Builder> {
    public static final ProtoAdapter<CounterMetric> ADAPTER = ProtoAdapter.newMessageAdapter(CounterMetric.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long count;

    @WireField(tag = 3, adapter = "com.snapchat.kit.sdk.core.metrics.model.Timestamp#ADAPTER")
    public final Timestamp timestamp;

    public CounterMetric(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.name = builder.name;
        this.count = builder.count;
        this.timestamp = builder.timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.count = count;
        builder.timestamp = timestamp;
        return builder;
    }

    /** Builds a CounterMetric. */
    public static final class Builder extends Message.Builder<CounterMetric, Builder> {
        public String name;
        public Long count;
        public Timestamp timestamp;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder count(Long count) {
            this.count = count;
            return this;
        }

        public Builder timestamp(Timestamp timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public CounterMetric build() {
            return new CounterMetric(this);
        }
    }
}
