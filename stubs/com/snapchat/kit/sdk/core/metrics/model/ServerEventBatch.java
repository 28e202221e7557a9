// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.ServerEventBatch. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.ArrayList;
import java.util.List;
import okio.ByteString;

/**
 * Analytics events sent together, with the highest sequence id given out so far.
 */
public final class ServerEventBatch extends Message<ServerEventBatch, ServerEventBatch.Builder> {
    public static final ProtoAdapter<ServerEventBatch> ADAPTER = ProtoAdapter.newMessageAdapter(ServerEventBatch.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.ServerEvent#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ServerEvent> server_events;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long max_sequence_id_on_instance;

    public ServerEventBatch(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.server_events = Internal.immutableCopyOf("server_events", builder.server_events);
        this.max_sequence_id_on_instance = builder.max_sequence_id_on_instance;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.server_events = new ArrayList<>(server_events);
        builder.max_sequence_id_on_instance = max_sequence_id_on_instance;
        return builder;
    }

    /** Builds a ServerEventBatch. */
    public static final class Builder extends Message.Builder<ServerEventBatch, Builder> {
        public List<ServerEvent> server_events = new ArrayList<>();
        public Long max_sequence_id_on_instance;

        public Builder server_events(List<ServerEvent> server_events) {
            this.server_events = server_events;
            return this;
        }

        public Builder max_sequence_id_on_instance(Long max_sequence_id_on_instance) {
            this.max_sequence_id_on_instance = max_sequence_id_on_instance;
            return this;
        }

        @Override
        public ServerEventBatch build() {
            return new ServerEventBatch(this);
        }
    }
}
