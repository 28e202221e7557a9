// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.SkateEvent. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * A usage event; the app only passes them along, so it has no fields here.
 */
public final class SkateEvent extends Message<SkateEvent, SkateEvent.Builder> {
    public static final ProtoAdapter<SkateEvent> ADAPTER = ProtoAdapter.newMessageAdapter(SkateEvent.class);

    public SkateEvent(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        return builder;
    }

    /** Builds a SkateEvent. */
    public static final class Builder extends Message.Builder<SkateEvent, Builder> {

        @Override
        public SkateEvent build() {
            return new SkateEvent(this);
        }
    }
}
