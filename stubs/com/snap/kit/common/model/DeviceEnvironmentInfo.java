// Stand-in for a Snap Kit common model (Wire message): com.snap.kit.common.model.DeviceEnvironmentInfo. Field tags are this stand-in's own.
package com.snap.kit.common.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import okio.ByteString;

/**
 * The device events are sent from. Fields keep the one-letter names its callers set.
 */
public final class DeviceEnvironmentInfo extends Message<DeviceEnvironmentInfo, DeviceEnvironmentInfo.Builder> {
    public static final ProtoAdapter<DeviceEnvironmentInfo> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceEnvironmentInfo.class);

    /** The OS type. */
    @WireField(tag = 1, adapter = "com.snap.kit.common.model.OsType$Enum#ADAPTER")
    public final OsType.Enum a;

    /** The OS version. */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String b;

    /** The device model. */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String c;

    /** The CPU architecture. */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String d;

    /** The locale. */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String e;

    /** Whether a debugger is attached. */
    @WireField(tag = 6, adapter = "com.snap.kit.common.model.Types$Trilean#ADAPTER")
    public final Types.Trilean f;

    /** A yes/no flag the app leaves unknown. */
    @WireField(tag = 7, adapter = "com.snap.kit.common.model.Types$Trilean#ADAPTER")
    public final Types.Trilean g;

    /** A yes/no flag the app leaves unknown. */
    @WireField(tag = 8, adapter = "com.snap.kit.common.model.Types$Trilean#ADAPTER")
    public final Types.Trilean h;

    /** A yes/no flag the app leaves unknown. */
    @WireField(tag = 9, adapter = "com.snap.kit.common.model.Types$Trilean#ADAPTER")
    public final Types.Trilean i;

    public DeviceEnvironmentInfo(Builder builder) {
        super(ADAPTER, ByteString.EMPTY);
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.f = builder.f;
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.a = a;
        builder.b = b;
        builder.c = c;
        builder.d = d;
        builder.e = e;
        builder.f = f;
        builder.g = g;
        builder.h = h;
        builder.i = i;
        return builder;
    }

    /** Builds a DeviceEnvironmentInfo. */
    public static final class Builder extends Message.Builder<DeviceEnvironmentInfo, Builder> {
        public OsType.Enum a;
        public String b;
        public String c;
        public String d;
        public String e;
        public Types.Trilean f;
        public Types.Trilean g;
        public Types.Trilean h;
        public Types.Trilean i;

        public Builder a(OsType.Enum a) {
            this.a = a;
            return this;
        }

        public Builder b(String b) {
            this.b = b;
            return this;
        }

        public Builder c(String c) {
            this.c = c;
            return this;
        }

        public Builder d(String d) {
            this.d = d;
            return this;
        }

        public Builder e(String e) {
            this.e = e;
            return this;
        }

        public Builder f(Types.Trilean f) {
            this.f = f;
            return this;
        }

        public Builder g(Types.Trilean g) {
            this.g = g;
            return this;
        }

        public Builder h(Types.Trilean h) {
            this.h = h;
            return this;
        }

        public Builder i(Types.Trilean i) {
            this.i = i;
            return this;
        }

        @Override
        public DeviceEnvironmentInfo build() {
            return new DeviceEnvironmentInfo(this);
        }
    }
}
