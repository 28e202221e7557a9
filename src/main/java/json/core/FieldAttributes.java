package json.core;

import java.lang.reflect.Field;

/**
 * Describes a field.
 */
public final class FieldAttributes {
    /**
     * @param f the field described by this object
     * @throws NullPointerException if {@code f} is {@code null}
     */
    public FieldAttributes(Field f) {
        // throw null raises a NullPointerException. The field itself is not stored.
        if (f == null) throw null;
    }
}
