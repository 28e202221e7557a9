// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.LoginKitAuthComplete. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * A login ended, with or without success.
 */
public final class LoginKitAuthComplete extends Message<LoginKitAuthComplete, LoginKitAuthComplete.Builder> {
    public static final ProtoAdapter<LoginKitAuthComplete> ADAPTER = ProtoAdapter.newMessageAdapter(LoginKitAuthComplete.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.LoginKitEventBase#ADAPTER")
    public final LoginKitEventBase log_kit_event_base;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_success;

    public LoginKitAuthComplete(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.log_kit_event_base = builder.log_kit_event_base;
        this.is_success = builder.is_success;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.log_kit_event_base = log_kit_event_base;
        builder.is_success = is_success;
        return builder;
    }

    /** Builds a LoginKitAuthComplete. */
    public static final class Builder extends Message.Builder<LoginKitAuthComplete, Builder> {
        public LoginKitEventBase log_kit_event_base;
        public Boolean is_success;

        public Builder log_kit_event_base(LoginKitEventBase log_kit_event_base) {
            this.log_kit_event_base = log_kit_event_base;
            return this;
        }

        public Builder is_success(Boolean is_success) {
            this.is_success = is_success;
            return this;
        }

        @Override
        public LoginKitAuthComplete build() {
            return new LoginKitAuthComplete(this);
        }
    }
}
