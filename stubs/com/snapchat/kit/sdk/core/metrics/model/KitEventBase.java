// Stand-in for a Snap Kit metrics model (Wire message): com.snapchat.kit.sdk.core.metrics.model.KitEventBase. Field tags are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * What every kit event carries: kit, version, client, user agent, locale and time.
 */
public final class KitEventBase extends Message<KitEventBase, KitEventBase.Builder> {
    public static final ProtoAdapter<KitEventBase> ADAPTER = ProtoAdapter.newMessageAdapter(KitEventBase.class);

    @WireField(tag = 1, adapter = "com.snapchat.kit.sdk.core.metrics.model.KitType#ADAPTER")
    public final KitType kit_variant;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String kit_variant_version;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String oauth_client_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String kit_user_agent;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String locale;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long kit_client_timestamp_millis;

    public KitEventBase(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.kit_variant = builder.kit_variant;
        this.kit_variant_version = builder.kit_variant_version;
        this.oauth_client_id = builder.oauth_client_id;
        this.kit_user_agent = builder.kit_user_agent;
        this.locale = builder.locale;
        this.kit_client_timestamp_millis = builder.kit_client_timestamp_millis;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kit_variant = kit_variant;
        builder.kit_variant_version = kit_variant_version;
        builder.oauth_client_id = oauth_client_id;
        builder.kit_user_agent = kit_user_agent;
        builder.locale = locale;
        builder.kit_client_timestamp_millis = kit_client_timestamp_millis;
        return builder;
    }

    /** Builds a KitEventBase. */
    public static final class Builder extends Message.Builder<KitEventBase, Builder> {
        public KitType kit_variant;
        public String kit_variant_version;
        public String oauth_client_id;
        public String kit_user_agent;
        public String locale;
        public Long kit_client_timestamp_millis;

        public Builder kit_variant(KitType kit_variant) {
            this.kit_variant = kit_variant;
            return this;
        }

        public Builder kit_variant_version(String kit_variant_version) {
            this.kit_variant_version = kit_variant_version;
            return this;
        }

        public Builder oauth_client_id(String oauth_client_id) {
            this.oauth_client_id = oauth_client_id;
            return this;
        }

        public Builder kit_user_agent(String kit_user_agent) {
            this.kit_user_agent = kit_user_agent;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder kit_client_timestamp_millis(Long kit_client_timestamp_millis) {
            this.kit_client_timestamp_millis = kit_client_timestamp_millis;
            return this;
        }

        @Override
        public KitEventBase build() {
            return new KitEventBase(this);
        }
    }
}
