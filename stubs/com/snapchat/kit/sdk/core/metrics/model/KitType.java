// Stand-in for a Snap Kit metrics model (Wire enum): com.snapchat.kit.sdk.core.metrics.model.KitType. Values are this stand-in's own.
package com.snapchat.kit.sdk.core.metrics.model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Which kit an event comes from.
 */
public enum KitType implements WireEnum {
    LOGIN_KIT(0);

    public static final ProtoAdapter<KitType> ADAPTER = ProtoAdapter.newEnumAdapter(KitType.class);

    private final int value;

    KitType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /** The constant with that wire value, or null. */
    public static KitType fromValue(int value) {
        for (KitType e : values()) {
            if (e.value == value) {
                return e;
            }
        }
        return null;
    }
}
