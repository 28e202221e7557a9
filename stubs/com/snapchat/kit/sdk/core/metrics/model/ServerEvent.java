// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.ServerEvent. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * An analytics event with its sequence id and the device OS.
 */
public final class ServerEvent extends Message<ServerEvent, ServerEvent.Builder> {
    public static final ProtoAdapter<ServerEvent> ADAPTER = ProtoAdapter.newMessageAdapter(ServerEvent.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.ServerEventData#ADAPTER")
    public final ServerEventData event_data;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long sequence_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os_type;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os_version;

    public ServerEvent(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.event_data = builder.event_data;
        this.sequence_id = builder.sequence_id;
        this.os_type = builder.os_type;
        this.os_version = builder.os_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event_data = event_data;
        builder.sequence_id = sequence_id;
        builder.os_type = os_type;
        builder.os_version = os_version;
        return builder;
    }

    /** Builds a ServerEvent. */
    public static final class Builder extends Message.Builder<ServerEvent, Builder> {
        public ServerEventData event_data;
        public Long sequence_id;
        public String os_type;
        public String os_version;

        public Builder event_data(ServerEventData event_data) {
            this.event_data = event_data;
            return this;
        }

        public Builder sequence_id(Long sequence_id) {
            this.sequence_id = sequence_id;
            return this;
        }

        public Builder os_type(String os_type) {
            this.os_type = os_type;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        @Override
        public ServerEvent build() {
            return new ServerEvent(this);
        }
    }
}
