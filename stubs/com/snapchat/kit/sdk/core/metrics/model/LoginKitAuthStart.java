// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthStart. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A login was started.
 */
public final class LoginKitAuthStart extends Message<LoginKitAuthStart, LoginKitAuthStart.Builder> {
    public static final ProtoAdapter<LoginKitAuthStart> ADAPTER = ProtoAdapter.newMessageAdapter(LoginKitAuthStart.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.LoginKitEventBase#ADAPTER")
    public final LoginKitEventBase log_kit_event_base;

    public LoginKitAuthStart(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.log_kit_event_base = builder.log_kit_event_base;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.log_kit_event_base = log_kit_event_base;
        return builder;
    }

    /** Builds a LoginKitAuthStart. */
    public static final class Builder extends Message.Builder<LoginKitAuthStart, Builder> {
        public LoginKitEventBase log_kit_event_base;

        public Builder log_kit_event_base(LoginKitEventBase log_kit_event_base) {
            this.log_kit_event_base = log_kit_event_base;
            return this;
        }

        @Override
        public LoginKitAuthStart build() {
            return new LoginKitAuthStart(this);
        }
    }
}
