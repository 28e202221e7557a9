// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.LoginKitEventBase. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * What every login kit event carries.
 */
public final class LoginKitEventBase extends Message<LoginKitEventBase, LoginKitEventBase.Builder> {
    public static final ProtoAdapter<LoginKitEventBase> ADAPTER = ProtoAdapter.newMessageAdapter(LoginKitEventBase.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.KitEventBase#ADAPTER")
    public final KitEventBase kit_event_base;

    public LoginKitEventBase(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.kit_event_base = builder.kit_event_base;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kit_event_base = kit_event_base;
        return builder;
    }

    /** Builds a LoginKitEventBase. */
    public static final class Builder extends Message.Builder<LoginKitEventBase, Builder> {
        public KitEventBase kit_event_base;

        public Builder kit_event_base(KitEventBase kit_event_base) {
            this.kit_event_base = kit_event_base;
            return this;
        }

        @Override
        public LoginKitEventBase build() {
            return new LoginKitEventBase(this);
        }
    }
}
