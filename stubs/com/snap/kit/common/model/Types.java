// Stand-in for a Snap Kit common model: com.snap.kit.common.model.Types (its Wire enum Trilean).
package com.snap.kit.common.model;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Holds the shared value types of the models.
 */
public final class Types {

    private Types() {
    }

    /** Yes, no, or not known. Values are this stand-in's own. */
    public enum Trilean implements WireEnum {
        NONE(0),
        TRUE(1),
        FALSE(2);

        public static final ProtoAdapter<Trilean> ADAPTER = ProtoAdapter.newEnumAdapter(Trilean.class);

        private final int value;

        Trilean(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /** The constant with that wire value, or null. */
        public static Trilean fromValue(int value) {
            for (Trilean e : values()) {
                if (e.value == value) {
                    return e;
                }
            }
            return null;
        }
    }
}
