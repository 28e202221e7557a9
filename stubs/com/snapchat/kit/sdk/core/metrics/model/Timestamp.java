// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.Timestamp. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A point in time as seconds and nanoseconds since the epoch.
 */
public final class Timestamp extends Message<Timestamp, Timestamp.Builder> {
    public static final ProtoAdapter<Timestamp> ADAPTER = ProtoAdapter.newMessageAdapter(Timestamp.class);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long seconds;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer nanos;

    public Timestamp(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.seconds = builder.seconds;
        this.nanos = builder.nanos;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.seconds = seconds;
        builder.nanos = nanos;
        return builder;
    }

    /** Builds a Timestamp. */
    public static final class Builder extends Message.Builder<Timestamp, Builder> {
        public Long seconds;
        public Integer nanos;

        public Builder seconds(Long seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder nanos(Integer nanos) {
            this.nanos = nanos;
            return this;
        }

        @Override
        public Timestamp build() {
            return new Timestamp(this);
        }
    }
}
