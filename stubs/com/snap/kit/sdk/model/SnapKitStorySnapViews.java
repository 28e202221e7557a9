// Stand-in for a Snap Kit story model (Wire message): com.snap.kit.sdk.model.SnapKitStorySnapViews. Field tags are this stand-in's own.
package com.snap.kit.sdk.model;

import com.snap.kit.common.model.DeviceEnvironmentInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.ArrayList;
import java.util.List;
import okio.ByteString;

/**
 * Story snap views sent together, with the device and the client id.
 */
public final class SnapKitStorySnapViews extends Message<SnapKitStorySnapViews, SnapKitStorySnapViews.Builder> {
    public static final ProtoAdapter<SnapKitStorySnapViews> ADAPTER = ProtoAdapter.newMessageAdapter(SnapKitStorySnapViews.class);

    @WireField(tag = 1, adapter = "com.snap.kit.sdk.model.SnapKitStorySnapView#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SnapKitStorySnapView> views;

    @WireField(tag = 2, adapter = "com.snap.kit.common.model.DeviceEnvironmentInfo#ADAPTER")
    public final DeviceEnvironmentInfo device_environment_info;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String client_id;

    public SnapKitStorySnapViews(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.views = Internal.immutableCopyOf("views", builder.views);
        this.device_environment_info = builder.device_environment_info;
        this.client_id = builder.client_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.views = new ArrayList<>(views);
        builder.device_environment_info = device_environment_info;
        builder.client_id = client_id;
        return builder;
    }

    /** Builds a SnapKitStorySnapViews. */
    public static final class Builder extends Message.Builder<SnapKitStorySnapViews, Builder> {
        public List<SnapKitStorySnapView> views = new ArrayList<>();
        public DeviceEnvironmentInfo device_environment_info;
        public String client_id;

        public Builder views(List<SnapKitStorySnapView> views) {
            this.views = views;
            return this;
        }

        public Builder device_environment_info(DeviceEnvironmentInfo device_environment_info) {
            this.device_environment_info = device_environment_info;
            return this;
        }

        public Builder client_id(String client_id) {
            this.client_id = client_id;
            return this;
        }

        @Override
        public SnapKitStorySnapViews build() {
            return new SnapKitStorySnapViews(this);
        }
    }
}
