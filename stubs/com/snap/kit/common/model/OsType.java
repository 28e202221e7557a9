// Stand-in for a Snap Kit common model: com.snap.kit.common.model.OsType (its Wire enum Enum).
package com.snap.kit.common.model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Holds the enum of operating systems events are sent from.
 */
public final class OsType {

    private OsType() {
    }

    /** The operating system. Values are this stand-in's own. */
    public enum Enum implements WireEnum {
        ANDROID(1);

        public static final ProtoAdapter<Enum> ADAPTER = ProtoAdapter.newEnumAdapter(Enum.class);

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** The constant with that wire value, or null. */
        public static Enum fromValue(int value) {
            for (Enum e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }
}
