package json.core;

import java.lang.reflect.Field;

/**
 * An naming policy to translate field names into JSON field names.
 */
public interface FieldNamingStrategy {

    /**
     * Translates the field name into its JSON field name representation.
     *
     * @param f the field
     * @return the translated field name
     */
    String translateName(Field f);
}
