// Stand-in for a Snap Kit story model (Wire message): com.snap.kit.sdk.model.SnapKitStorySnapView. Field tags are this stand-in's own.
package com.snap.kit.sdk.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import okio.ByteString;

/**
 * One view of a story snap; the app never makes one, so it has no fields here.
 */
public final class SnapKitStorySnapView extends Message<SnapKitStorySnapView, SnapKitStorySnapView.Builder> {
    public static final ProtoAdapter<SnapKitStorySnapView> ADAPTER = ProtoAdapter.newMessageAdapter(SnapKitStorySnapView.class);

    public SnapKitStorySnapView(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        return builder;
    }

    /** Builds a SnapKitStorySnapView. */
    public static final class Builder extends Message.Builder<SnapKitStorySnapView, Builder> {

        @Override
        public SnapKitStorySnapView build() {
            return new SnapKitStorySnapView(this);
        }
    }
}
