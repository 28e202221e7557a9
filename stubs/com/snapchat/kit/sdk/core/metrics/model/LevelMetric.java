// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.LevelMetric. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * A level metric; the app never makes one, so it has no fields here.
 */
public final class LevelMetric extends Message<LevelMetric, LevelMetric.Builder> {
    public static final ProtoAdapter<LevelMetric> ADAPTER = ProtoAdapter.newMessageAdapter(LevelMetric.class);

    public LevelMetric(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        return builder;
    }

    /** Builds a LevelMetric. */
    public static final class Builder extends Message.Builder<LevelMetric, Builder> {

        @Override
        public LevelMetric build() {
            return new LevelMetric(this);
        }
    }
}
