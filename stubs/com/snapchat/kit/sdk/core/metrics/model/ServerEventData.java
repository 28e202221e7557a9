// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.ServerEventData. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The payload of a server event: one of the login events.
 */
public final class ServerEventData extends Message<ServerEventData, ServerEventData.Builder> {
    public static final ProtoAdapter<ServerEventData> ADAPTER = ProtoAdapter.newMessageAdapter(ServerEventData.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthStart#ADAPTER")
    public final LoginKitAuthStart login_kit_auth_start;

    @WireField(tag = 2, adapter = "com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthComplete#ADAPTER")
    public final LoginKitAuthComplete login_kit_auth_complete;

    public ServerEventData(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.login_kit_auth_start = builder.login_kit_auth_start;
        this.login_kit_auth_complete = builder.login_kit_auth_complete;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.login_kit_auth_start = login_kit_auth_start;
        builder.login_kit_auth_complete = login_kit_auth_complete;
        return builder;
    }

    /** Builds a ServerEventData. */
    public static final class Builder extends Message.Builder<ServerEventData, Builder> {
        public LoginKitAuthStart login_kit_auth_start;
        public LoginKitAuthComplete login_kit_auth_complete;

        public Builder login_kit_auth_start(LoginKitAuthStart login_kit_auth_start) {
            this.login_kit_auth_start = login_kit_auth_start;
            return this;
        }

        public Builder login_kit_auth_complete(LoginKitAuthComplete login_kit_auth_complete) {
            this.login_kit_auth_complete = login_kit_auth_complete;
            return this;
        }

        @Override
        public ServerEventData build() {
            return new ServerEventData(this);
        }
    }
}
